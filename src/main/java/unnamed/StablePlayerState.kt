package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Defaults pair a null song with currentMediaItemIndex -1, and every flag starts false. It is also
 * PlayerViewModel's store state (PlaybackStore), with whether a song is current and the playback error.
 */
data class StablePlayerState(
    val song: Song? = null,
    val currentMediaItemIndex: Int = -1,
    val isPlaying: Boolean = false,
    val playWhenReady: Boolean = false,
    val totalDuration: Long = 0L,
    val isShuffleEnabled: Boolean = false,
    val isShuffleTransitionInProgress: Boolean = false,
    val repeatMode: Int = 0,
    val isLoadingLyrics: Boolean = false,
    val lyrics: Lyrics? = null,
    val isBuffering: Boolean = false,
    val hasCurrentSong: Boolean = false,
    val playbackError: String? = null
) {
    val currentSong: Song? get() = song
}
