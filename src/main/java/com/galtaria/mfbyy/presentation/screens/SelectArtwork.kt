package com.galtaria.mfbyy.presentation.screens

import android.content.res.Configuration
import androidx.compose.material3.ColorScheme
import unnamed.PlayerState
import unnamed.SchemePair

/**
 * Picks the dark or light scheme of [schemePairs] according to the night mode,
 * but only if [albumArtUris] matches the artwork of the current song; otherwise null.
 */
internal suspend fun DailyMixActivity.selectArtwork(
    schemePairs: SchemePair?,
    albumArtUris: String?,
    playerState: PlayerState
): ColorScheme? {
    val song = playerState.song
    // The URI check keeps a scheme from another song's artwork from being applied.
    if (schemePairs != null && song != null && albumArtUris == song.albumArtUriString) {
        // Only the night bits of uiMode count; an undefined night mode yields light.
        val isInNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return if (isInNightMode) schemePairs.dark else schemePairs.light
    }
    return null
}
