/*
 * Builds a map from audio item ID to genre name by querying MediaStore, but only below Android 11.
 * A map cached in SyncWorker is reused while it is under an hour old, unless forceRefresh is set.
 * All genres are read first, then each genre's members are queried in parallel on the IO
 * dispatcher, at most four at a time. Every query writes into one shared concurrent map. A
 * non-empty result replaces the cache and its timestamp.
 */
package com.galtaria.mfbyy.data.worker

import android.os.Build
import android.provider.MediaStore
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

class GenreMapLoader(private val forceRefresh: Boolean, private val worker: SyncWorker) {
    /**
     * Being a CoroutineScope extension, the async jobs below run as children of the caller's
     * scope, so callers need the loader as a receiver, e.g. with(loader) { scope.load() }.
     */
    suspend fun CoroutineScope.load(): Map<Long, String> {
        // Genre lookup is skipped on Android 11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return emptyMap()
        
        // Cache hit: check validity (1 hour TTL)
        val now = System.currentTimeMillis()
        val timeSinceLastFetch = now - SyncWorker.lastFetchTime()
        // The cache is used only if the refresh is not forced, the cache is non-empty and less
        // than 3,600,000 ms have passed, e.g. 3,540,000 ms (59 minutes) is a hit, while an empty
        // cache always refetches.
        if (!forceRefresh && SyncWorker.cachedGenres().isNotEmpty() && timeSinceLastFetch < 3600_000L) {
            return SyncWorker.cachedGenres()
        }
        
        // This has to be a concurrent map because up to four IO coroutines write into it at once.
        val genreAudioMap = java.util.concurrent.ConcurrentHashMap<Long, String>()
        val genreProjection = arrayOf(MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME)
        val concurrency = 4
        // One async job is launched per genre, but this semaphore lets only four member queries
        // run at the same time.
        val genreQ = Semaphore(concurrency)

        try {
            // Collect genres first
            val allGenres = mutableListOf<Pair<Long, String>>()
            SyncWorker.contentResolver(worker).query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                genreProjection, null, null, null
            )?.use { genreCursor ->
                val idCol = genreCursor.getColumnIndex(MediaStore.Audio.Genres._ID)
                val nameCol = genreCursor.getColumnIndex(MediaStore.Audio.Genres.NAME)
                if (idCol >= 0 && nameCol >= 0) {
                    while (genreCursor.moveToNext()) {
                        val genreId = genreCursor.getLong(idCol)
                        val genreName = genreCursor.getString(nameCol)
                        // The prefix match ignores case, so a name like "Unknown Genre" is skipped
                        // along with blank or null names.
                        if (!genreName.isNullOrBlank() && !genreName.startsWith("unknown", true)) {
                            allGenres.add(genreId to genreName)
                        }
                    }
                }
            }

            // Parallel: fetch members for each genre concurrently with bounded concurrency
            allGenres.map { (genreId, genreName) ->
                async(Dispatchers.IO) {
                    genreQ.acquire()
                    try {
                        val members = MediaStore.Audio.Genres.Members.getContentUri("external", genreId)
                        SyncWorker.contentResolver(worker).query(members, arrayOf(MediaStore.Audio.Genres.Members.AUDIO_ID), null, null, null)?.use { mc ->
                            val audioIdCol = mc.getColumnIndex(MediaStore.Audio.Genres.Members.AUDIO_ID)
                            if (audioIdCol >= 0) {
                                while (mc.moveToNext()) {
                                    // A track listed under several genres keeps the name from
                                    // whichever query writes last.
                                    genreAudioMap[mc.getLong(audioIdCol)] = genreName
                                }
                            }
                        }
                    } finally {
                        // The permit is released even when a query throws, so the other genres
                        // waiting on the semaphore can still proceed.
                        genreQ.release()
                    }
                }
            }.awaitAll()
        } catch (e: Exception) {
            Log.e("SyncWorker", "Error fetching genre map", e)
        }
        // An empty result leaves the previous cache and timestamp untouched.
        if (genreAudioMap.isNotEmpty()) {
            SyncWorker.setCachedGenres(genreAudioMap.toMap())
            SyncWorker.setLastFetchTime(System.currentTimeMillis())
        }
        return genreAudioMap
    }
}
