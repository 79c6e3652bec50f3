package unnamed

/** How the songs of a playlist are ordered. */
enum class SongSort {
    DefaultOrder,
    NameAscending,
    Artist,
    Album
}
