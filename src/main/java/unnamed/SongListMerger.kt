/*
 * Merges two song lists by id in first-seen order, keeping the primary list's entry when an id
 * repeats, and then cuts the result to the limit.
 */
package unnamed

class SongListMerger(private val limit: Int) {
    suspend fun mergeSongs(primary: List<SongEntity>, secondary: List<SongEntity>): List<SongEntity> {
        val idMap = LinkedHashMap<Long, SongEntity>(primary.size + secondary.size)
        for (song in primary) idMap.putIfAbsent(song.id, song)
        for (song in secondary) idMap.putIfAbsent(song.id, song)
        val mergedList = idMap.values
        return mergedList.toList().take(limit)
    }
}
