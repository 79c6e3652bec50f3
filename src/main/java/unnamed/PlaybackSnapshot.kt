package unnamed

/** What a Cast media status says about playback: playing, meant to play, buffering. */
data class PlaybackSnapshot(val isPlaying: Boolean, val playWhenReady: Boolean, val isBuffering: Boolean)
