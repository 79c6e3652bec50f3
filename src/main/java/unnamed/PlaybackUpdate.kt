/*
 * Reacts to a media item transition. On an automatic transition it may rewind and pause when the
 * previous item matches the current track. It then resolves the new item's song, writes it into
 * playback state and loads its art in the background. When no item or song results, and no cast
 * connection is changing, the queue and playback state are cleared instead.
 */
package unnamed

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Only the listed fields are reset; every other field keeps its prior value.
 */
internal fun clearCurrentSong(state: StablePlayerState): StablePlayerState {
    return state.copy(
        song = null,
        isShuffleEnabled = false,
        playWhenReady = false,
        totalDuration = 0L,
        isShuffleTransitionInProgress = false,
        lyrics = null
    )
}

internal fun buildSongState(
    viewModel: PlayerViewModel,
    controller: MediaController,
    song: Song?,
    duration: Long,
    state: StablePlayerState
): StablePlayerState {
    // The queue manager's index takes priority while it manages the queue; otherwise the
    // controller's own index is used.
    val index = if (viewModel.queueManager.isManagingQueue()) {
        viewModel.queueManager.currentIndex()
    } else {
        controller.currentMediaItemIndex
    }
    return state.copy(
        song = song,
        currentMediaItemIndex = index,
        playWhenReady = controller.playWhenReady,
        totalDuration = duration,
        isShuffleTransitionInProgress = song != null,
        lyrics = null
    )
}

suspend fun CoroutineScope.playbackUpdate(
    index: Int,
    controller: MediaController,
    viewModel: PlayerViewModel,
    item: MediaItem?
) {
    // Despite its name, index is compared with Player's automatic-transition reason, so only
    // auto-advances reach this check.
    if (index == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
        val currentId = CurrentTrackHolder.currentMediaId.value
        val prevId = controller.previousMediaItemIndex
            .takeIf { it != -1 }
            ?.let { controller.getMediaItemAt(it).mediaId }

        // A -1 previous index yields a null prevId, so this branch runs only when the preference
        // is on and a real previous item shares the current track's id.
        if (viewModel.userPrefs.rememberPosition.value && currentId != null && prevId == currentId) {
            controller.seekTo(0L)
            controller.pause()

            val prevSong = viewModel.songCache.songsById.value[prevId]
            val prevTitle = prevSong?.title ?: viewModel.appContext.getString(R.string.player_view_model_default_track_title)

            viewModel.cb.scope.launch {
                viewModel.cb.emitMessage(viewModel.appContext.getString(R.string.player_view_model_playback_stopped_eot, prevTitle))
            }
            viewModel.cb.onStart()
        }
    }

    if (item != null) {
        val song = viewModel.resolveSong(item)
        // Duration is 0 when no song resolves; negative song durations and positions are clamped
        // to 0 first.
        val duration = song
            ?.let { viewModel.playbackStore.resolveEffectivePosition(
                controller.duration,
                song.duration.coerceAtLeast(0L),
                controller.currentPosition.coerceAtLeast(0L)
            )
            }
            ?: 0L

        val callbacks = viewModel.cb

        callbacks.onTrackChanged()

        // Update playback state
        viewModel.playbackStore.updatePlaybackState { buildSongState(viewModel, controller, song, duration, it) }
        // The position is recorded under the new item's media id, again clamped to 0.
        viewModel.setPlaybackPosition(item.mediaId, controller.currentPosition.coerceAtLeast(0L))

        if (song != null) {

            // Launched in this scope so that art loading does not hold up the return below.
            launch {
                loadAlbumArt(song, viewModel)
            }

            viewModel.cb.dispatchVisualizer()
            // Returning here skips the clearing below; a null item or an unresolved song falls
            // through to it.
            return
        }
    }

    // Do not clear player state while casting/connecting/disconnecting.
    val isCasting = viewModel.castState.isConnecting.value || viewModel.castState.isDisconnecting.value
    // Clearing happens only when a cast session is neither connecting nor disconnecting.
    if (!isCasting) {
        viewModel.playbackQueue.clear()
        viewModel.playbackStore.updatePlaybackState { clearCurrentSong(it) }
        viewModel.playbackStore.resetPlayback()
        viewModel.clearAudioMetadata()
    }
}
