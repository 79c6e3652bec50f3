/*
 * Loads every album's songs concurrently, returning one song list per album in input order.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun loadAllAlbumSongs(
    albums: List<JSONObject>,
    permit: Semaphore,
    repo: NavidromeRepository,
    completed: AtomicInteger,
    total: Int,
    progressCallback: ((Float, String) -> Unit)?
): List<List<Song>> = coroutineScope {
    albums.map {
        // Each task shares the semaphore, which caps concurrent fetches, and the counter that
        // drives progress.
        async {
            loadAlbumSong(permit, it, repo, completed, total, progressCallback)
        }
    }.awaitAll()
}
