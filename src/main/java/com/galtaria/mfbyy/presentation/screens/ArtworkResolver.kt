package com.galtaria.mfbyy.presentation.screens

import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import com.galtaria.mfbyy.data.model.Song
import unnamed.PlayerState
import unnamed.SchemePair

internal class ArtworkResolver(
    private val activity: PlayerActivity,
) {
    // Uses the scheme only if it belongs to the current song's artwork, picking dark or light by night mode.
    fun resolveArtwork(
        source: SchemePair?,
        artUri: String?,
        playback: PlayerState,
    ): ColorScheme? {
        val song: Song? = playback.song
        val matchProbe: String? = song?.albumArtUriString
        // Drops a scheme built from another song's artwork. Two null URIs still count as a match
        // when a song is set.
        return if (source != null && song != null && artUri == matchProbe) {
            // The mask keeps only the night-mode bits of uiMode.
            if (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
            ) {
                source.darkScheme()
            } else {
                source.lightScheme()
            }
        } else {
            null
        }
    }
}
