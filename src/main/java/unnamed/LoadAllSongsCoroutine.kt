package unnamed

import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Loads all songs and plays them shuffled. If the library is empty, it is polled every
 * 500 ms for up to 30 seconds while it syncs; if it stays empty, a toast message is shown.
 */
suspend fun loadAllSongsCoroutine(listRepository: ListRepository) {
    val songRepository = listRepository.songRepository
    var list: List<Song> =
        songRepository.loadAllSongs(500)
    if (list.isEmpty()) {
        listRepository.loadingState.clear()
        // withTimeoutOrNull yields null after 30 s, so the elvis turns a library that is still
        // empty into the toast branch below.
        list = withTimeoutOrNull<List<Song>>(30_000L) {
            var syncList: List<Song> = emptyList()
            while (syncList.isEmpty()) {
                syncList = listRepository.songRepository.loadAllSongs(500)
                if (syncList.isEmpty()) {
                    // Waiting only while empty returns a found list at once; delay is cancellable,
                    // which lets the timeout end the loop.
                    delay(500L)
                }
            }
            syncList
        } ?: emptyList()
    }
    if (list.isNotEmpty()) {
        listRepository.playSongs(list, "All Songs (Shuffled)", shuffle = true)
    } else {
        AppLogger.debug("[TileDebug] No songs found even after sync - library may be empty")
        val callback = listRepository.cb
        val message = listRepository.context.getString(R.string.player_view_model_no_songs_in_library_toast)
        callback.onProgress(message)
    }
}
