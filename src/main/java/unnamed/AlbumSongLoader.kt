/*
 * Fetches one album's songs while holding a semaphore permit, bumps a shared completion counter,
 * reports progress and maps the response to songs. A blank id or a failed fetch yields an empty
 * list.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.R
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

internal suspend fun loadAlbumSong(
    permit: Semaphore,
    album: JSONObject,
    repo: NavidromeRepository,
    completed: AtomicInteger,
    total: Int,
    progressCallback: ((Float, String) -> Unit)?
): List<Song> = permit.withPermit {
    val id = album.optString("id", "")
    val title = album.optString("title", "Unknown Album")
    // A blank id returns before the counter is incremented, so that album never reports progress.
    if (id.isBlank()) return@withPermit emptyList()

    val result = repo.api.fetchAlbumSongs(id)
    // The counter rises after every fetch, successful or not; e.g. done=3, total=10 gives fraction
    // 0.1+0.3*0.8=0.34.
    val done = completed.incrementAndGet()
    // Album fetching covers the 10%..90% range of the overall sync progress
    val fraction = 0.1f + (done.toFloat() / total.coerceAtLeast(1)) * 0.8f

    progressCallback?.invoke(
        fraction,
        repo.context.getString(R.string.cloud_sync_status_fetching_songs_from_format, title)
    )

    // Failures are logged and become an empty list, so one bad album does not throw out of this
    // call.
    result.fold(
        onSuccess = { songsJson -> SongMapper.toSongs(songsJson) },
        onFailure = { exception ->
            AppLogger.LogFactory.logError(exception, "NavidromeRepo: Failed to fetch songs for album $id")
            emptyList()
        }
    )
}
