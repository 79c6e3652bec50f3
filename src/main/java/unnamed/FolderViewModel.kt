/*
 * Holds the state for browsing and creating cloud folders, with a breadcrumb stack of the folders
 * opened so far whose top entry is the current folder. Navigation calls change the stack first and
 * then call loadFolders, which publishes a loading FolderSetup and then the listed children or an
 * Error through the state flow. Creating a folder goes to the repository and then hands the new
 * folder to createAndSyncFolder, which tracks it and syncs it.
 */
package unnamed

import unnamed.AppLogger as ErrorReporter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class FolderViewModel(private val repository: GDriveRepository) : ViewModel() {

    private val _uiState = MutableStateFlow<FolderState>(FolderState.Loading)
    val state = _uiState.asStateFlow()

    /**
     * Starts with the root entry; navigateUp never removes the last entry, so the stack stays
     * non-empty through it.
     */
    private val folderStack = mutableListOf(FolderItem(id = "root", name = "My Drive")) // Default root

    /**
     * Only the latest listing is kept here, so a new load can cancel the previous one; coroutines
     * from createFolder are not tracked and are never cancelled by navigation.
     */
    private var loadJob: Job? = null

    // ─── ACTIONS ─────────────────────────────────────────────────────────────

    fun createAndSyncFolder(folderId: String, folderName: String) {
        viewModelScope.launch {
            // Both the success and failure branches end in Empty, so a failed sync is only logged
            // and never reaches the UI as an Error.
            _uiState.value = FolderState.Idle
            
            // 1. Track the folder first
            repository.trackFolder(folderId, folderName)
            
            // 2. Then run the initial sync; the folder stays added even if it fails
            repository.syncFolder(folderId).fold(
                onSuccess = {
                    _uiState.value = FolderState.Empty
                },
                onFailure = { t ->
                    ErrorReporter.logError(t, "Initial sync failed, but folder was added")
                    _uiState.value = FolderState.Empty
                }
            )
        }
    }

    fun createFolder() {
        val parentId = folderStack.lastOrNull()?.id ?: "root"
        viewModelScope.launch {
            val currentState = _uiState.value
            // Keeps the visible folder list and breadcrumbs while showing progress; any other
            // state falls back to Idle.
            _uiState.value = if (currentState is FolderState.FolderSetup) currentState.copy(isLoading = true) else FolderState.Idle
            repository.createFolderIn(parentId).fold(
                onSuccess = { generated ->
                    createAndSyncFolder(generated.id, generated.name)
                },
                onFailure = { e ->
                    _uiState.value = FolderState.Error("Failed to create folder: ${e.message}")
                }
            )
        }
    }

    fun pushFolder(folder: FolderItem) {
        folderStack.add(folder)
        loadFolders(folder.id)
    }

    fun loadFolders(folderId: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The stack is copied so later pushes or pops cannot change the breadcrumbs already
            // published.
            _uiState.value = FolderState.FolderSetup(emptyList(), folderStack.toList(), isLoading = true)
            // A cancellation surfacing as a failure is rethrown below, so a superseded load never
            // overwrites the newer state with an Error.
            repository.listFolders(folderId).fold(
                onSuccess = { rawFolders ->
                    val mapped = rawFolders.map { FolderItem(it.id, it.name) }
                    _uiState.value = FolderState.FolderSetup(mapped, folderStack.toList(), isLoading = false)
                },
                onFailure = { e ->
                    if (e is CancellationException) throw e
                    _uiState.value = FolderState.Error("Failed to list folders: ${e.message}")
                }
            )
        }
    }

    /**
     * Index is a breadcrumb position: with four entries and index 1, two entries are removed and
     * entry 1 is reloaded.
     */
    fun navigateTo(index: Int) {
        // Pop entries after the given index
        while (folderStack.size > index + 1) {
            folderStack.removeAt(folderStack.lastIndex)
        }
        loadFolders(folderStack.last().id)
    }

    /**
     * Returns false at the root without changing anything, leaving the caller to handle that case.
     */
    fun navigateUp() : Boolean {
        if (folderStack.size > 1) {
            folderStack.removeAt(folderStack.lastIndex)
            loadFolders(folderStack.last().id)
            return true
        }
        return false
    }
}
