package unnamed

/** What a Cast media status says about playback: playing, meant to play, buffering, and whether its queue plays shuffled. */
data class PlaybackSnapshot @JvmOverloads constructor(
    val isPlaying: Boolean,
    val playWhenReady: Boolean,
    val isBuffering: Boolean,
    val isShuffleEnabled: Boolean = false,
)
