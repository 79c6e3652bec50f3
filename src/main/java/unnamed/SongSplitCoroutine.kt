package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Splits a song list around the song with [songId] (index 0 if it is absent),
 * mapping the songs before and after it with [ListRepository.toItem].
 */
suspend fun songSplitCoroutine(songs: List<Song>, songId: String, listRepository: ListRepository, title: String): SongSplit {
    val iterator = songs.iterator()
    var searchIndex = 0
    while (true) {
        if (!iterator.hasNext()) {
            // -1 marks an id not found in the list.
            searchIndex = -1
            break
        }
        if (iterator.next().id == songId) break
        searchIndex++
    }
    val foundIndex = searchIndex
    // An absent id falls back to index 0, so the first song is treated as current.
    val index = if (foundIndex >= 0) foundIndex else 0
    val before: List<Any?> = (0 until index).map { listRepository.toItem(songs[it], title) }
    // The song at index goes in neither list; with 5 songs and index 2, before holds 0–1 and after
    // 3–4.
    val after: List<Any?> = ((index + 1) until songs.size).map { listRepository.toItem(songs[it], title) }
    return SongSplit(before, after, index)
}
