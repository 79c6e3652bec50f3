/*
 * Holds song art cache files in the song art directory within limits in two ways. trimCache
 * deletes the oldest quarter of the files once their total size passes a byte budget, and sweeps
 * at most once per five minutes. removeUnusedSongArt deletes files whose parsed id is not in a
 * keep set. Both run on the IO dispatcher under one shared mutex, so they never delete from the
 * directory at the same time. Eviction order comes from per-file snapshots of modification time
 * and path, sorted oldest first with the path breaking ties.
 */
package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object CacheManager {
    /**
     * Time of the last completed trim in milliseconds. Zero lets the first call through, and being
     * volatile lets the check outside the mutex see writes made under it.
     */
    @Volatile private var lastTrimTime = 0L
    private val trimMutex = Mutex()

    @Volatile var cacheLimitMb: Long = 200

    // Song art files, except those ending in "_no.jpg"
    private fun isSongArtFile(f: File): Boolean =
        f.isFile &&
                f.name.startsWith("song_art_") &&
                !f.name.endsWith("_no.jpg")

    // Any file with the song art prefix
    private fun isCandidate(f: File): Boolean =
        f.isFile && f.name.startsWith("song_art_")

    private fun scanSongArtFiles(dir: File): List<File> =
        dir.listFiles { f -> isSongArtFile(f) }?.toList().orEmpty()

    private fun scanSongArtCandidates(dir: File): List<File> =
        dir.listFiles { f -> isCandidate(f) }?.toList().orEmpty()

    /**
     * For example, "song_art_42_no.jpg" becomes "42_no.jpg", then "42", giving 42, while
     * "song_art_abc.jpg" gives "abc" and so null.
     */
    private fun parseSongArtId(name: String): Long? =
        try {
            // id sits after "song_art_" and before the next '_' or '.'
            name.substringAfter("song_art_").substringBefore("_").substringBefore(".").toLongOrNull()
        } catch (e: Exception) {
            null
        }

    /**
     * Reads each file's mtime and path once, so every comparison during the sort sees the same
     * values even if a file changes meanwhile.
     */
    data class CacheEvictionCandidate(
        val file: File,
        val lastModifiedSnapshot: Long,
        val absolutePathSnapshot: String
    )

    private object LastModifiedComparator : Comparator<CacheEvictionCandidate> {
        override fun compare(
            left: CacheEvictionCandidate,
            right: CacheEvictionCandidate
        ): Int = compareValues(left.lastModifiedSnapshot, right.lastModifiedSnapshot)
    }

    private class PathTiebreakComparator(
        private val comparator: Comparator<CacheEvictionCandidate>
    ) : Comparator<CacheEvictionCandidate> {
        override fun compare(
            left: CacheEvictionCandidate,
            right: CacheEvictionCandidate
        ): Int {
            val baseCompare = comparator.compare(left, right)
            if (baseCompare != 0) return baseCompare
            return compareValues(left.absolutePathSnapshot, right.absolutePathSnapshot)
        }
    }

    private fun toEvictionCandidate(file: File): CacheEvictionCandidate =
        CacheEvictionCandidate(
            file = file,
            lastModifiedSnapshot = file.lastModified(),
            absolutePathSnapshot = file.absolutePath
        )

    fun selectEvictionCandidates(
        files: List<File>,
        ratio: Double
    ): List<File> {
        if (files.isEmpty()) return emptyList()
        // With 10 files at ratio 0.25 the product is 2.5, truncated to 2. With 3 files it is 0.75,
        // truncated to 0 and then raised to 1, so a non-empty list always yields at least one
        // file.
        val target = (files.size * ratio).toInt().coerceAtLeast(1)
        val snapshots = files.asSequence().map { toEvictionCandidate(it) }
        val comparator = PathTiebreakComparator(LastModifiedComparator)
        return snapshots
            .sortedWith(comparator)
            .take(target)
            .map { it.file }
            .toList()
    }

    // Trims the cache to a budget given in megabytes
    suspend fun trimCacheMb(
        context: Context,
        budgetMb: Long
    ): Int = trimCache(context, budgetMb * 1024 * 1024)

    suspend fun trimCache(context: Context, maxBytes: Long): Int = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        // Avoid spamming trims, debounce to 5 minutes between sweeps
        if (now - lastTrimTime < 5 * 60 * 1000) return@withContext 0

        trimMutex.withLock {
            // Checked again under the lock, so a caller that waited on the mutex while another
            // trim finished returns 0 instead of sweeping twice.
            if (now - lastTrimTime < 5 * 60 * 1000) return@withContext 0
            val dir = CacheDirProvider.songArtDir(context)
            val files = scanSongArtFiles(dir)
            if (files.isEmpty()) return@withContext 0

            val total = files.sumOf { it.length() }
            // Returns without touching lastTrimTime, so a later call that finds the cache still
            // under budget scans again without waiting five minutes.
            if (total <= maxBytes) return@withContext 0

            // Delete oldest trimRatio by mtime
            val trimRatio = 0.25
            val toTrim = selectEvictionCandidates(files, trimRatio)

            var deleted = 0
            for (f in toTrim) {
                val len = f.length()
                if (f.delete()) {
                    deleted++
                }
            }
            // Set only after a sweep that actually selected files, which starts the five-minute
            // window.
            lastTrimTime = System.currentTimeMillis()
            // Only successful deletes are counted.
            deleted
        }
    }

    // Removes song art whose id is not in keepIds
    suspend fun removeUnusedSongArt(context: Context, keepIds: Set<Long>): Int = withContext(Dispatchers.IO) {
        // Shares the trim mutex but is not debounced.
        trimMutex.withLock {
            val dir = CacheDirProvider.songArtDir(context)
            // Use the looser candidate list; we'll validate when parsing
            val candidates = scanSongArtCandidates(dir)
            if (candidates.isEmpty()) return@withContext 0

            var deleted = 0
            // This loop also sees "_no.jpg" files, which trimming skips. For example,
            // "song_art_7_no.jpg" survives when keepIds holds 7.
            for (f in candidates) {
                // Parse the id from the filename (skip if shape is off)
                val id = parseSongArtId(f.name) ?: continue
                // Keep only requested ids
                if (id !in keepIds) {
                    if (f.delete()) deleted++
                }
            }
            deleted
        }
    }
}
