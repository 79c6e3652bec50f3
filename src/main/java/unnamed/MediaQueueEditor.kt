/*
 * Removes one song from a media controller's playlist, then re-inserts it at the same position or
 * discards it. replaceSong records the removed song and its position in PlayerState through the
 * update callback and starts a four-second timer in pendingJob. addSong reads those recorded
 * fields back to re-insert the song, so it only works after replaceSong. Both addSong and
 * dismissPending cancel the timer and reset the fields.
 */
package unnamed

import androidx.media3.session.MediaController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MediaQueueEditor {

    var pendingJob: Job? = null

    fun replaceSong(
        scope: CoroutineScope,
        controller: MediaController?,
        songId: String,
        getState: () -> PlayerState,
        update: (transform: (PlayerState) -> PlayerState) -> Unit
    ) {
        val ctrl = controller ?: return
        var targetPosition = -1
        for (i in 0 until ctrl.mediaItemCount) {
            if (ctrl.getMediaItemAt(i).mediaId == songId) {
                targetPosition = i
                break
            }
        }
        // When no controller item has songId, nothing is removed and state is left unchanged.
        if (targetPosition == -1) return

        // If the state's queue lacks the song, this returns before removal, so the controller item
        // stays.
        val newSong = getState().queue.find { it.id == songId } ?: return

        ctrl.removeMediaItem(targetPosition)

        update { state ->
            state.copy(
                isPlaying = true,
                currentSong = newSong,
                currentIndex = targetPosition
            )
        }

        // Cancelling the earlier timer leaves only the newest removal's timeout running.
        pendingJob?.cancel()
        // Clears the pending state after a timeout if it is still set
        pendingJob = scope.launch {
            delay(4000)
            if (getState().isReady) {
                update { state -> state.copy(isPlaying = false, currentSong = null, currentIndex = -1) }
            }
        }
    }

    fun cancelPendingJob() {
        pendingJob?.cancel()
    }

    fun addSong(
        controller: MediaController?,
        getState: () -> PlayerState,
        update: (transform: (PlayerState) -> PlayerState) -> Unit
    ) {
        val state = getState()
        val song = state.currentSong ?: return
        // An index of -1, as set after a dismissal, returns without inserting anything.
        val index = state.currentIndex.takeIf { it >= 0 } ?: return
        val ctrl = controller
        if (ctrl != null) {
            val mediaItem = MediaItemMapper.toMediaItem(song)
            // Example: a recorded index of 5 with 3 items left inserts at 3, the end of the list.
            val insertIndex = index.coerceAtMost(ctrl.mediaItemCount)
            ctrl.addMediaItem(insertIndex, mediaItem)
        }
        // This runs even with a null controller, so the recorded fields are cleared either way.
        dismissPending(update)
    }

    fun dismissPending(
        update: (transform: (PlayerState) -> PlayerState) -> Unit
    ) {
        pendingJob?.cancel()
        update { state -> state.copy(isPlaying = false, currentSong = null, currentIndex = -1) }
    }
}
