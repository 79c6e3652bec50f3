package unnamed

/** How a playlist's songs are ordered on its screen. */
sealed interface PlaylistOrderMode {
    /** The songs in [sortOption]'s order. */
    data class SortedOrderMode(val sortOption: SortOption) : PlaylistOrderMode
}
