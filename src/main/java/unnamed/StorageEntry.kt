package unnamed

/** A library section whose sort choice is saved under [storageKey]. */
enum class StorageEntry(val storageKey: String) {
    SONGS("songs"),
    ALBUMS("albums"),
    ARTISTS("artists"),
    PLAYLISTS("playlists"),
    FOLDERS("folders"),
    LIKED("liked")
}
