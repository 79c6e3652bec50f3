package unnamed

/** How one track hands over to the next: no crossfade, or overlapping fade. */
enum class TransitionMode {
    NONE,
    OVERLAP
}
