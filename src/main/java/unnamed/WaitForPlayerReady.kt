/*
 * Turns ExoPlayer's state callbacks into one suspend result, resuming at most once and removing
 * the listener on every exit path.
 */
package unnamed

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until the player is out of BUFFERING.
 * Returns true if the player reached STATE_READY, false otherwise.
 */
suspend fun waitForPlayerReady(player: ExoPlayer): Boolean = suspendCancellableCoroutine { cont ->
    val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState != Player.STATE_BUFFERING) {
                player.removeListener(this)
                if (cont.isActive) {
                    cont.resume(playbackState == Player.STATE_READY)
                }
            }
        }
    }
    // The listener is registered before the current state is read, so a change in between still
    // resumes the call.
    player.addListener(listener)
    cont.invokeOnCancellation {
        player.removeListener(listener)
    }
    // If the player is not buffering now, it returns at once: STATE_READY gives true, while IDLE
    // or ENDED give false.
    val currentState = player.playbackState
    if (currentState != Player.STATE_BUFFERING) {
        player.removeListener(listener)
        // The isActive check stops a second resume if the listener has already fired.
        if (cont.isActive) {
            cont.resume(currentState == Player.STATE_READY)
        }
    }
}
