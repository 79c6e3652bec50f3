package unnamed

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Waits 4000 ms and then reports when the player, still on the expected media item,
 * is in a state that produced no audio.
 */
internal suspend fun PlayerHolder.watchAudioSilence(player: ExoPlayer, expectedMediaId: String) {
    delay(4000)

    // Read after the wait, so an item change since the call shows as a mismatch.
    val currentMediaId = player.currentMediaItem?.mediaId
    // The warning is logged only when isSilentUnexpectedly returns true.
    if (
        !isSilentUnexpectedly(
            isPrimaryFocused(),
            isSecondaryFocused(),
            player === playerA,
            currentMediaId == expectedMediaId,
            player.playbackState,
            player.isPlaying,
            player.playWhenReady,
            player.playbackSuppressionReason
        )
    ) return

    logWarning("Local media did not produce audio for 4000ms (state=${player.playbackState})")
}
