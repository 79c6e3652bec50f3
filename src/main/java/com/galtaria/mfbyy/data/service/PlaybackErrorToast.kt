/*
 * Shows a long toast for a playback error, naming the current track and the exception's message.
 */
package com.galtaria.mfbyy.data.service

import android.widget.Toast
import androidx.media3.common.PlaybackException
import com.galtaria.mfbyy.R

fun playbackErrorToast(service: MusicService, e: PlaybackException) {
    val session = service.librarySession
    val currentItem = session?.player?.currentMediaItem
    // The title falls back to the media ID, then to the unknown-track string.
    val title = currentItem?.mediaMetadata?.title?.toString()
        ?: currentItem?.mediaId
        ?: service.getString(R.string.common_unknown_track)
    // This prefers the localized message, then the plain message, then a fixed text.
    val message = e.localizedMessage ?: e.message ?: "Unknown error"
    Toast.makeText(
        service,
        service.getString(R.string.player_playback_error, "$title ($message)"),
        Toast.LENGTH_LONG
    ).show()
}
