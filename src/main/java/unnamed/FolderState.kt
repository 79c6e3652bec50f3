/*
 * Closed set of folder states: three payload-free singletons, a setup with folders, path and
 * loading flag, and an error message.
 */
package unnamed

sealed class FolderState {
    object Loading : FolderState()
    object Idle : FolderState()
    object Empty : FolderState()

    data class FolderSetup(
        val folders: List<FolderItem>,
        val currentPath: List<FolderItem>,
        val isLoading: Boolean
    ) : FolderState()

    data class Error(val message: String) : FolderState()
}
