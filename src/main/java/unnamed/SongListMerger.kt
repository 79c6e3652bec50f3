package unnamed

class SongListMerger(private val limit: Int) {
    suspend fun mergeSongs(primary: List<SongEntity2>, secondary: List<SongEntity2>): List<SongEntity2> {
        // putIfAbsent keeps the first entry per id, so primary wins on duplicates and order is
        // preserved before truncating to limit.
        val idMap = LinkedHashMap<Long, SongEntity2>(primary.size + secondary.size)
        for (song in primary) idMap.putIfAbsent(song.id, song)
        for (song in secondary) idMap.putIfAbsent(song.id, song)
        val mergedList = idMap.values
        return mergedList.toList().take(limit)
    }
}
