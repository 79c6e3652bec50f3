package unnamed

/** The three buttons of the playback control strip; the pressed one is emphasized for a while. */
enum class PlaybackControl {
    PREVIOUS,
    PLAY_PAUSE,
    NEXT
}
