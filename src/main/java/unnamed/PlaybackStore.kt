package unnamed

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * PlayerViewModel's store: its [StablePlayerState], the shown artwork and the queue-change events; the
 * position goes through [controller]'s load tokens and seek hints, as its own polling does.
 */
class PlaybackStore(private val controller: PlayerController) {
    internal val state = MutableStateFlow(StablePlayerState())
    val castSession: StateFlow<StablePlayerState> = state.asStateFlow()
    val playbackStateFlow: StateFlow<StablePlayerState> get() = castSession
    /** The same state under the names PlayerViewModel2's pieces read (SongStateCollector, SongStateUpdater). */
    val stateFlow: StateFlow<StablePlayerState> get() = castSession
    val playerState: StateFlow<StablePlayerState> get() = castSession

    val currentPosition: StateFlow<Long> get() = controller.positionStateFlow

    /** The artwork shown for the current song; null shows the placeholder. */
    val artworkUri = MutableStateFlow<String?>(null)

    private val queueChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val queueChangeEvents: SharedFlow<Unit> = queueChanges.asSharedFlow()

    fun updatePlaybackState(update: (StablePlayerState) -> StablePlayerState) {
        state.update(update)
        artworkUri.value = state.value.song?.albumArtUriString
    }

    /** The duration to show: the player's reported one reconciled with the song's (PlayerController). */
    fun resolveEffectivePosition(duration: Long, songDuration: Long, position: Long): Long =
        controller.resolveEffectivePosition(duration, songDuration, position)

    fun emitQueueChangeEvent() {
        queueChanges.tryEmit(Unit)
    }

    /** Paused for good: the controller's position polling stops. */
    fun pauseProgressUpdates() = controller.cancelPollJob()

    fun setPlaceholderArtwork() {
        artworkUri.value = null
    }

    fun setUiPosition(position: Long) = controller.updatePosition(position)

    /** No song plays: the placeholder artwork and position 0 are shown. */
    fun resetPlayback() {
        setPlaceholderArtwork()
        setUiPosition(0L)
    }

    /** A restored or sought position for [mediaId] holds until the player reaches it. */
    fun setPositionOverride(mediaId: String?) = controller.loadMedia(mediaId)

    fun onCurrentItemChanged(mediaId: String?) = controller.loadMedia(mediaId)

    fun updateCurrentPosition(mediaId: String?, position: Long) = controller.updateResolvedPosition(mediaId, position)
}
