package unnamed

import com.galtaria.mfbyy.data.model.Song

/** Finds [song] in [list] and passes its index (0 if it is absent) to [SongShuffler.shuffleSongs], which shuffles around it. */
suspend fun queueFromSongCoroutine(list: List<Song>, song: Song): Any? {
    var songIndex = 0
    val iterator = list.iterator()
    while (true) {
        if (!iterator.hasNext()) {
            songIndex = -1
            break
        }
        if (iterator.next().id == song.id) break
        songIndex++
    }
    // Not found (-1) becomes 0; an empty list also gives 0.
    val startIndex = songIndex.coerceAtLeast(0)
    return SongShuffler.shuffleSongs(list, startIndex)
}
