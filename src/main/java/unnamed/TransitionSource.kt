package unnamed

/** Which rule a transition's settings came from. */
enum class TransitionSource {
    PLAYLIST_SPECIFIC,
    PLAYLIST_DEFAULT,
    GLOBAL_DEFAULT
}
