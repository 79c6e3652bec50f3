/*
 * Looks for a lyrics file beside each song's audio file, parses it through the repository and
 * stores the result in the lyrics database. One coroutine is launched per song, and the shared
 * semaphore limits how many scan at once. Each coroutine first tries the audio file's own base
 * name, then a sanitized artist_title name. The shared counters track inserts and processed songs,
 * and progress is reported from the processed count. The function returns only after every
 * launched job has finished.
 */
package unnamed

import android.util.Log
import com.music.data.database.LyricsEntity
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore as ResourcePermit
import kotlin.text.Regex as LrcRegex

/**
 * Scan for local sidecar lyrics files for all tracks in the library.
 * Launches one coroutine per track and waits for all of them.
 */
suspend fun CoroutineScope.autoAssignAll(
    songs: List<Song>,
    semaphore: ResourcePermit,
    repository: LyricsRepository,
    assignedCounter: AtomicInteger,
    processedCounter: AtomicInteger,
    totalCount: Int,
    progressCallback: suspend (Int, Int) -> Unit
) {
    val jobs = songs.map { song ->
        launch {
            // Acquiring outside the try means the finally block releases only a permit that was
            // actually taken.
            semaphore.acquire()
            try {
                // Find sidecar file
                try {
                    val songFile = File(song.path)
                    val songDir = songFile.parentFile
                    // A missing folder skips the lookup but still counts as processed
                    if (songDir != null && songDir.exists()) {
                        var lrcFile: File? = null
                        // Extensions are tried in the order LyricsFormats.extensions() returns
                        // them, and the first readable match wins. For example, /music/a/Song.mp3
                        // is checked as /music/a/Song.<ext>.
                        for (ext in LyricsFormats.extensions()) {
                            val candidate = File(songDir, "${FileNames.stripExtension(songFile)}.$ext")
                            if (candidate.exists() && candidate.canRead()) {
                                lrcFile = candidate
                                break
                            }
                        }

                        if (lrcFile == null) {
                            // Every character outside ASCII letters and digits becomes an
                            // underscore. For example, artist "AC/DC" and title "Back in Black"
                            // give AC_DC_Back_in_Black.<ext>.
                            val safeArtist = LrcRegex("[^a-zA-Z0-9]").replace(song.displayArtist, "_")
                            val safeTitle = LrcRegex("[^a-zA-Z0-9]").replace(song.title, "_")

                            for (ext in LyricsFormats.extensions()) {
                                val candidate = File(songDir, "${safeArtist}_$safeTitle.$ext")
                                if (candidate.exists() && candidate.canRead()) {
                                    lrcFile = candidate
                                    break
                                }
                            }
                        }

                        if (lrcFile != null) {
                            val parsed = repository.parseLyricsFile(lrcFile)
                            // A file that parses to null leaves the song unassigned, but the song
                            // still counts as processed.
                            if (parsed != null) {
                                try {
                                    val entity = LyricsEntity(
                                        songId = song.id.toLong(),
                                        content = repository.cachedLyricsText(parsed).orEmpty(),
                                        isSynced = (parsed.synced?.isNotEmpty() == true),
                                        source = "local_file"
                                    )
                                    repository.lyricsDao.insert(entity)
                                    assignedCounter.incrementAndGet()
                                    TaggedLogger.INSTANCE.logInfo(repository, "Auto-assigned lyrics from ${lrcFile.name}")
                                } catch (e: Exception) {
                                    Log.w(
                                        "LyricsRepository",
                                        "Skipping DB update for ID in scanner: ${song.id}",
                                        e
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // This catch keeps any scan error from skipping the processed count and
                    // progress report below.
                    Log.w("LyricsRepository", "Error scanning lyrics for ${song.title}: ${e.message}")
                }
                
                val processed = processedCounter.incrementAndGet()
                // incrementAndGet hands each coroutine a distinct value, so each threshold is
                // reported once. With totalCount 45, reports happen at 20, 40 and 45.
                if (processed % 20 == 0 || processed == totalCount) {
                    progressCallback(processed, totalCount)
                }
            } finally {
                semaphore.release()
            }
        }
    }
    jobs.joinAll()
}
