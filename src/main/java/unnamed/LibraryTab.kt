package unnamed

/** A tab of the library screen; [id] is how the tab order is stored. */
enum class LibraryTab(val id: String) {
    SONGS("SONGS"),
    ALBUMS("ALBUMS"),
    ARTISTS("ARTIST"),
    PLAYLISTS("PLAYLISTS"),
    FOLDERS("FOLDERS"),
    LIKED("LIKED")
}

/** The tab a stored id names, or null for an unknown id. */
fun String.toLibraryTabIdOrNull(): LibraryTab? = LibraryTab.entries.firstOrNull { it.id == this }
