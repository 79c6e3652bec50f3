package com.galtaria.mfbyy.data.navidrome

import unnamed.AppLogger
import unnamed.NavidromeApi
import android.content.Context
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.navidrome.model.NavidromeSong
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

class NavidromeRepo(
    private val context: Context,
    private val playlistDao: PlaylistDao,
    private val preferencesRepository: PreferencesRepository,
    private val api: NavidromeApi,
) {

    suspend fun syncLibrarySongs(progress: ((Float, String) -> Unit)? = null): Result<Int> = withContext(Dispatchers.IO) {
        try {
            AppLogger.d("NavidromeRepo: Starting library sync via getAlbum")
            val allSongs = mutableListOf<NavidromeSong>()
            progress?.invoke(0.1f, context.getString(R.string.cloud_sync_status_fetching_albums))

            val pageSize = 500
            val albums = fetchAllAlbums(pageSize)
            val totalAlbums = albums.size

            val maxConcurrency = 5
            val semaphore = Semaphore(maxConcurrency)
            val completedCount = AtomicInteger(0)

            // Load the songs of all albums in parallel, at most maxConcurrency requests at a time
            val albumSongs = coroutineScope {
                albums.map { album ->
                    async {
                        semaphore.withPermit {
                            val songs = fetchAlbumSongs(album.id)
                            val done = completedCount.incrementAndGet()
                            // This may run on several IO threads at once, and done counts
                            // completions, not album order. With 4 albums and 2 finished, the
                            // progress is 0.1 + 0.85 * 2 / 4 = 0.525. With no albums the map is
                            // empty, so nothing divides by zero.
                            progress?.invoke(
                                0.1f + 0.85f * done / totalAlbums,
                                context.getString(R.string.cloud_sync_status_fetching_albums)
                            )
                            songs
                        }
                    }
                }.awaitAll()
            }
            allSongs.addAll(albumSongs.flatten())

            // Returning here skips the clear below, so an empty fetch leaves the stored library
            // songs untouched.
            if (allSongs.isEmpty()) {
                AppLogger.i("NavidromeRepo: Library sync complete: no songs found")
                progress?.invoke(1f, context.getString(R.string.cloud_sync_status_no_songs_found))
                return@withContext Result.success(0)
            }

            progress?.invoke(0.95f, context.getString(R.string.cloud_sync_status_saving_songs_format, allSongs.size))
            // distinctBy keeps the first song seen for each songId.
            val uniqueSongs = allSongs.distinctBy { it.songId }
            val entities = uniqueSongs.map { it.toEntity("__library__") }
            // The library set is replaced wholesale rather than merged.
            playlistDao.clearLibrarySongs()
            playlistDao.insertSongs(entities)

            AppLogger.i("NavidromeRepo: Library sync complete: ${entities.size} songs from ${albums.size} remote album(s)")
            progress?.invoke(1f, context.getString(R.string.cloud_sync_status_library_sync_complete))
            Result.success(entities.size)
        } catch (e: Exception) {
            AppLogger.e(e, "NavidromeRepo: Failed to sync library songs")
            Result.failure(e)
        }
    }

}
