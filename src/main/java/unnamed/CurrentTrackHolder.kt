package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The song the end-of-track sleep timer remembers; playback stops when a transition leaves it. */
object CurrentTrackHolder {
    private val _track = MutableStateFlow<String?>(null)
    val track: StateFlow<String?> = _track
    val currentMediaId: StateFlow<String?> get() = _track

    fun updateTrack(mediaId: String?) {
        _track.value = mediaId
    }
}
