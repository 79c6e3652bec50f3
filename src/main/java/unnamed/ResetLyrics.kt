package unnamed

import android.util.Log
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Reset all lyrics data for a specific track across the memory cache, the database and the JSON file cache.
 */
suspend fun resetLyrics(
    scope: CoroutineScope,
    repository: LyricsRepository,
    songId: Long
) {
    TaggedLogger.INSTANCE.logInfo(scope, "Resetting lyrics for songId: $songId")

    val key = repository.cacheKey(songId.toString())
    repository.lyricsCache.remove(key)

    // Delete from the database
    try {
        // Each store is cleared in its own try, so a database failure does not stop the JSON file
        // from being deleted.
        repository.lyricsDao.deleteByTrackId(songId)
    } catch (e: Exception) {
        Log.w("LyricsRepository", "Error removing lyrics from DB for ID: $songId", e)
    }

    // Delete from JSON cache
    try {
        val file = File(repository.context.filesDir, "lyrics/$songId.json")
        // A missing file is not an error, and the result of delete is ignored.
        if (file.exists()) file.delete()
    } catch (e: Exception) {
        Log.w("LyricsRepository", "Error deleting JSON cache: ${e.message}")
    }
}
