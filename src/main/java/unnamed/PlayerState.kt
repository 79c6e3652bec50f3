package unnamed

import com.galtaria.mfbyy.data.model.Song

/** What the player does: the song and its place in the queue, play/pause, modes, lyrics loading, duration and position. */
data class PlayerState(
    val currentSong: Song? = null,
    val currentIndex: Int = -1,
    val queue: List<Song> = emptyList(),
    val isPlaying: Boolean = false,
    val playWhenReady: Boolean = false,
    val isBuffering: Boolean = false,
    val repeatMode: Int = 0,
    val shuffleModeEnabled: Boolean = false,
    val isLoadingLyrics: Boolean = false,
    val isQueueInSourceOrder: Boolean = true,
    val durationMs: Long = 0L,
    val currentPositionMs: Long = 0L
) {
    val song: Song? get() = currentSong

    val playerSong: Song? get() = currentSong

    /** A song is set, so the player has something to play. */
    val isReady: Boolean get() = currentSong != null
}
