package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The playback state PlayerViewModel writes from the controller's events. */
data class PlaybackStoreState(
    val song: Song? = null,
    val currentIndex: Int = -1,
    val isPlaying: Boolean = false,
    val playWhenReady: Boolean = false,
    val isBuffering: Boolean = false,
    val totalDuration: Long = 0L,
    val hasCurrentSong: Boolean = false,
    val playbackError: String? = null,
    val repeatMode: Int = 0,
    val isShuffleEnabled: Boolean = false
)

/**
 * PlayerViewModel's store: its [PlaybackStoreState], the shown artwork and the queue-change events; the
 * position goes through [controller]'s load tokens and seek hints, as its own polling does.
 */
class PlaybackStore(private val controller: PlayerController) {
    private val state = MutableStateFlow(PlaybackStoreState())
    val castSession: StateFlow<PlaybackStoreState> = state.asStateFlow()
    val playbackStateFlow: StateFlow<PlaybackStoreState> get() = castSession

    val currentPosition: StateFlow<Long> get() = controller.positionStateFlow

    /** The artwork shown for the current song; null shows the placeholder. */
    val artworkUri = MutableStateFlow<String?>(null)

    private val queueChanges = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val queueChangeEvents: SharedFlow<Unit> = queueChanges.asSharedFlow()

    fun updatePlaybackState(update: (PlaybackStoreState) -> PlaybackStoreState) {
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

    /** A restored or sought position for [mediaId] holds until the player reaches it. */
    fun setPositionOverride(mediaId: String?) = controller.loadMedia(mediaId)

    fun onCurrentItemChanged(mediaId: String?) = controller.loadMedia(mediaId)

    fun updateCurrentPosition(mediaId: String?, position: Long) = controller.updateResolvedPosition(mediaId, position)
}
