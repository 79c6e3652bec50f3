/*
 * Exposes a song library to the UI and runs its sync, folder and rescan actions through the
 * repository in the view model's scope. Both sync methods share a busy flag and a status flow, and
 * each returns early while the flag is set; the other actions launch without that check.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class LibrarySyncViewModel(private val repository: GDriveRepository) : ViewModel() {
    /**
     * Eagerly starts collecting at construction, so the list is empty until the repository first
     * emits.
     */
    val songs = repository.songs().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    private val syncingState = MutableStateFlow(false)
    val syncing = syncingState.asStateFlow()
    private val statusState = MutableStateFlow<GDriveSyncStatus?>(null)
    val status = statusState.asStateFlow()
    val folders = repository.folders()
    /**
     * A getter, so each read asks the repository again instead of caching a value.
     */
    val currentFolder: String get() = repository.currentFolder()

    init {
        // Runs during construction, so a sync can start before the UI observes anything.
        if (repository.shouldSyncOnStart()) {
            syncAllFolders()
        }
    }

    fun addFolder(folder: String) {
        viewModelScope.launch { repository.addFolder(folder) }
    }

    fun rescanLibrary() {
        viewModelScope.launch { repository.rescan() }
    }

    /** On logout: the Drive songs leave the library. */
    fun clearSongs() {
        viewModelScope.launch { repository.clear() }
    }

    fun syncFolder(folder: String) {
        // Returns early while any sync runs, so the two sync methods do not start overlapping
        // work.
        if (syncingState.value) return
        viewModelScope.launch {
            syncingState.value = true
            statusState.value = GDriveSyncStatus("Syncing folder...")
            repository.syncFolder(folder)
                .onSuccess { count -> statusState.value = GDriveSyncStatus("Synced $count songs") }
                .onFailure { error -> statusState.value = GDriveSyncStatus("Sync failed: ${error.message ?: "Unknown error"}", true) }
            // Cleared only after the status is set, so observers see the outcome before the busy
            // flag drops.
            syncingState.value = false
        }
    }

    fun syncAllFolders() {
        if (syncingState.value) return
        viewModelScope.launch {
            syncingState.value = true
            statusState.value = GDriveSyncStatus("Syncing all folders...")
            repository.syncAllFolders()
                .onSuccess { result ->
                    statusState.value = if (result.failedFolders > 0) {
                        // A partial success still gets the true flag; for example, 40 songs and 2
                        // failed folders give "Synced 40 songs; 2 folders failed".
                        GDriveSyncStatus("Synced ${result.songCount} songs; ${result.failedFolders} folders failed", true)
                    } else {
                        GDriveSyncStatus("Synced ${result.songCount} songs")
                    }
                }
                .onFailure { error -> statusState.value = GDriveSyncStatus("Sync failed: ${error.message ?: "Unknown error"}", true) }
            syncingState.value = false
        }
    }
}
