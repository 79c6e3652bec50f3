/*
 * Picks a library tab by its position in a list of tab IDs.
 */
package unnamed

/**
 * 库页签映射器
 */
class LibraryTabMapper {
    suspend fun createLibraryTab(list: kotlin.collections.List<String>, index: Int): LibraryTab {
        // An index out of range or an ID that does not convert falls back to SONGS; for example,
        // two IDs with index 5 gives SONGS.
        return list.getOrNull(index)?.let { it.toLibraryTabIdOrNull() } ?: LibraryTab.SONGS
    }
}
