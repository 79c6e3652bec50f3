package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.first

/**
 * Queries the song repository for [songs] in chunks of 900 entries
 * and collects the results of all chunks in order.
 */
suspend fun batchedSongMapper(songs: List<Song>, listRepository: ListRepository): ArrayList<Song> {
    val size = songs.size
    val arrayList = ArrayList<Song>(size)
    // An empty list makes no queries and returns an empty list.
    val chunks = songs.chunked(900)
    for (chunk in chunks) {
        val flow = listRepository.songRepository.songsByIds(chunk.map(Song::id))
        // Only the first emission per chunk is taken, so results keep chunk order.
        arrayList.addAll(flow.first())
    }
    return arrayList
}
