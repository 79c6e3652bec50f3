package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.max

// Repository layer
// - NavidromeRepo: main repository for Navidrome operations

class NavidromeRepo(
  private val context: Context,
  private val prefs: SharedPreferences,
  private val api: NavidromeApi = NavidromeApi()
) {
    private val loginState = MutableStateFlow(false)

    suspend fun login(serverUrl: String, username: String, password: String): Result<String> {
        try {
            val config = ServerConfig(serverUrl, username, password)
            val validationError = config.validate()
            if (validationError != null) {
                api.logout()
                return Result.failure(IllegalArgumentException(validationError))
            }

            api.login(config)

            // Ping server to verify credentials
            val pingResult = api.ping()
            if (pingResult.isFailure) {
                api.logout()
                return Result.failure(pingResult.exceptionOrNull() ?: Exception("Connection failed"))
            }

            prefs.edit()
                .putString(KEY_SERVER_URL, config.url)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .apply()
                
            loginState.value = true
            return Result.success(username)

        } catch (e: Exception) {
            AppLogger.w(e, "NavidromeRepo: Login failed")
            api.logout()
            loginState.value = false
            return Result.failure(e)
        }
    }

  /**
   * Unified sync orchestrator: syncs the library songs, then the playlists and their songs,
   * then updates the local library.
   * 
   * @param progressCallback Callback to report overall progress (0.0 to 1.0) and detailed status
   */
  suspend fun syncLibraryAndPlaylistsSequentially(
    progressCallback: ((Float, String) -> Unit)? = null
  ): Result<SyncSummary> {
    var totalSongsSynced = 0
    var totalErrors = 0

    // Phase 1: Library
    progressCallback?.invoke(0.05f, context.getString(R.string.cloud_sync_status_syncing_library))
    
    val libResult = runWhenLoggedIn { progress, msg -> 
      // Map library progress to 5%-40% range
      progressCallback?.invoke(0.05f + (progress * 0.35f), msg) 
    }
    
    libResult.fold(
      onSuccess = { count -> 
        totalSongsSynced += count 
      },
      onFailure = { error -> 
        AppLogger.e(error, "NavidromeRepo: Failed syncing library songs")
        // Continue to playlist sync
      }
    )

    // Phase 2: Playlists
    progressCallback?.invoke(0.4f, context.getString(R.string.cloud_sync_status_fetching_playlists))
    
    val playlistsResult = syncPlaylists()

    val playlists = playlistsResult.getOrNull()
    if (playlists != null) {
        val total = playlists.size
        // Phase 2 range: 40%-90%
        val progressStep = 0.5f / max(1, total)

        playlists.forEachIndexed { index, playlist ->
            val currentProgress = 0.40f + (index * progressStep)
            progressCallback?.invoke(
                currentProgress, 
                context.getString(
                    R.string.cloud_sync_status_syncing_playlist_format, 
                    playlist.name
                )
            )

            val songsResult = fetchPlaylistById(playlist.id)
            songsResult.fold(
                onSuccess = { count -> totalSongsSynced += count },
                onFailure = { error -> 
                    totalErrors++
                    AppLogger.e(error, "NavidromeRepo: Failed syncing playlist ${playlist.id}")
                }
            )
        }

        // Phase 3: Internal Library Sync
        progressCallback?.invoke(0.95f, context.getString(R.string.cloud_sync_status_updating_local))
        try {
            syncLibrary()
        } catch (e: Exception) {
            AppLogger.w(e, "NavidromeRepo: Failed to sync unified library")
        }

        progressCallback?.invoke(1.0f, context.getString(R.string.cloud_sync_status_sync_complete))

        if (totalErrors == 0) {
            saveLastFullSync(System.currentTimeMillis())
        }

        return Result.success(SyncSummary(total, totalSongsSynced, totalErrors))
    }
    
    // Fallback if playlist sync failed completely
    try {
        syncLibrary()
    } catch (e: Exception) {
        AppLogger.w(e, "NavidromeRepo: Failed to sync unified library after playlist fetch failure")
    }

    return Result.success(SyncSummary(0, totalSongsSynced, totalErrors))
  }

  class IterableMapper(
    private val items: Iterable<SongEntity2>
  ) : MappableIterable {
    override fun iterator(): Iterator<Any?> = items.iterator()
    override fun mapItem(item: Any?): Any? = (item as SongEntity2).albumId
  }

  companion object {
    private const val KEY_SERVER_URL = "server_url"
    private const val KEY_USERNAME = "username"
    private const val KEY_PASSWORD = "password"
  }
}
