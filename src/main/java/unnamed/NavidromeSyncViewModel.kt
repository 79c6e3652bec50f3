/*
 * Exposes background sync state to the UI and schedules Navidrome sync work through WorkManager.
 * On creation it starts collecting the state of the unique full-sync work, turning its state and
 * progress data into the isSyncing, progress and statusMessage flows. It also enqueues a full sync
 * when the stored last full sync time is more than a day old. Playlist syncs run under a separate
 * unique name for each playlist.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Playlist
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.galtaria.mfbyy.data.worker.NavidromeSyncWorker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Observes sync progress and decides how to schedule background sync work.
 */
class NavidromeSyncViewModel(
    private val repository: NavidromeRepository,
    private val workManager: WorkManager,
) : ViewModel() {

    companion object {
        private const val UNIQUE_WORK_SYNC_ALL = "navidrome_sync_all"
        private const val UNIQUE_WORK_SYNC_PLAYLIST_PREFIX = "navidrome_sync_playlist_"
    }

    /**
     * Eager sharing starts collection as soon as the ViewModel is built and holds an empty list
     * until the repository emits.
     */
    val syncState = repository.allSyncStates
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _isSyncing = MutableStateFlow(false)
    val isSyncing = _isSyncing.asStateFlow()

    private val _progress = MutableStateFlow<Float?>(null)
    val progress = _progress.asStateFlow()

    private val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage = _statusMessage.asStateFlow()

    private val _playlists = MutableStateFlow<List<Playlist>>(emptyList())
    private val playlists = _playlists.asStateFlow()

    val syncStatus = repository.loggedInFlow

    init {
        observeSyncWork()
        // Trigger a full sync when the last one is older than a day
        val lastSync = repository.lastFullSync
        // 86400000 ms is 24 × 60 × 60 × 1000, one day.
        if (System.currentTimeMillis() - lastSync > 86400000L) {
            enqueueSyncAll()
        }
    }

    fun enqueueSyncAll() {
        // KEEP drops this request while a full sync is already pending or running, so repeated
        // calls never stack up.
        workManager.enqueueUniqueWork(
            UNIQUE_WORK_SYNC_ALL,
            ExistingWorkPolicy.KEEP,
            NavidromeSyncWorker.buildSyncAllRequest()
        )
    }

    /**
     * Returns the stored username, or an empty string when it is null.
     */
    fun getServer(): String {
        return repository.username.orEmpty()
    }

    /**
     * Returns the server URL, or an empty string when it is null.
     */
    fun getServerName(): String {
        return repository.serverUrl.orEmpty()
    }

    fun logout() {
        viewModelScope.launch {
            repository.logout()
        }
    }

    fun enqueueSyncPlaylist(playlistId: String) {
        // The playlist id makes the work name unique, so "42" becomes
        // "navidrome_sync_playlist_42". REPLACE cancels an unfinished sync of the same playlist,
        // while other playlists sync independently.
        workManager.enqueueUniqueWork(
            UNIQUE_WORK_SYNC_PLAYLIST_PREFIX + playlistId,
            ExistingWorkPolicy.REPLACE,
            NavidromeSyncWorker.buildPlaylistRequest(playlistId)
        )
    }

    private fun observeSyncWork() {
        viewModelScope.launch {
            workManager.getWorkInfosForUniqueWorkFlow(UNIQUE_WORK_SYNC_ALL)
                .collect { list ->
                    val info = list.firstOrNull() ?: return@collect
                    when (info.state) {
                        WorkInfo.State.RUNNING -> {
                            _isSyncing.value = true
                            // Values of 0 or less become null, so 0.0 gives null and 0.35 stays
                            // 0.35.
                            _progress.value = info.progress.getFloat("progress_value", 0f).takeIf { it > 0 }
                            _statusMessage.value = info.progress.getString("progress_message")
                        }
                        // statusMessage keeps its last value here and in the else branch.
                        WorkInfo.State.SUCCEEDED -> {
                            _isSyncing.value = false
                            _progress.value = null
                        }
                        WorkInfo.State.FAILED -> {
                            _isSyncing.value = false
                            _progress.value = null
                            _statusMessage.value = info.outputData.getString("error_message") ?: "Sync failed"
                        }
                        else -> {
                            _isSyncing.value = false
                            _progress.value = null
                        }
                    }
                }
        }
    }
}
