/*
 * Drives folder browsing for a scan screen without holding any state of its own. Each method reads
 * the current ScanState through a getter and hands a transform to the caller's updater, built from
 * the companion's copy functions. navigateTo and navigateUp resolve a path against the loaded
 * folder tree with findFolder, set folder and folderPath, then report the path through
 * onNavigated; reaching the root instead drops the selected folder. scanSongs runs in a coroutine
 * and writes rescanned songs back only while that folder is still selected.
 */
package unnamed

import android.os.Environment
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.collections.immutable.toImmutableList as toSubList

class FolderNavigator {

    /**
     * Passes withFlag as the transform, so state changes only when the scanning flag differs, and
     * such a change also clears the selected folder.
     */
    fun updateFlag(flag: Boolean, updateState: ((ScanState) -> ScanState) -> Unit) {
        updateState({ currentState: ScanState ->
            withFlag(flag, currentState)
        })
    }

    fun navigateUp(
        getState: () -> ScanState,
        updateState: ((ScanState) -> ScanState) -> Unit,
        onNavigated: (String) -> Unit
    ) {
        val currentState = getState()
        // With no folder selected the call returns without touching state or calling onNavigated.
        val path = currentState.folder?.path ?: return
        val parentPath = File(path).parent
        // When StringUtils.isEmpty reports rootPath empty, the external storage directory stands
        // in as the root.
        val rootPath = if (StringUtils.isEmpty(currentState.rootPath)) {
            Environment.getExternalStorageDirectory().path
        } else {
            currentState.rootPath
        }
        // Example: with root /storage/emulated/0, leaving /storage/emulated/0/Music clears the
        // folder instead of selecting the root, while /storage/emulated/0/Music/Rock moves up to
        // /storage/emulated/0/Music.
        if (parentPath != null && parentPath != rootPath) {
            // findFolder may return null here; the parent path is still stored and onNavigated
            // still fires.
            val parentFolder = findFolder(parentPath, currentState.folders)
            updateState({ currentState: ScanState ->
                withParentFolder(parentPath, parentFolder, currentState)
            })
            onNavigated(parentPath)
        } else {
            updateState({ currentState: ScanState ->
                clearState(currentState)
            })
        }
    }

    fun navigateTo(
        path: String,
        getState: () -> ScanState,
        updateState: ((ScanState) -> ScanState) -> Unit,
        onNavigated: (String) -> Unit
    ) {
        val rootPath = getState().rootPath
        val normalizedRootPath = if (StringUtils.isEmpty(rootPath)) {
            Environment.getExternalStorageDirectory().path
        } else {
            rootPath
        }
        // Plain string equality, so a root path with a trailing slash does not match and goes
        // through findFolder instead.
        if (path == normalizedRootPath) {
            updateState({ currentState: ScanState ->
                resetState(currentState)
            })
            return
        }
        
        val targetFolder = findFolder(path, getState().folders)
        // A path not found in the tree leaves state unchanged and skips onNavigated.
        if (targetFolder != null) {
            updateState({ currentState: ScanState ->
                withFolder(targetFolder, path, currentState)
            })
            onNavigated(path)
        }
    }

    // Breadth-first search through the folder tree for the folder with the given path.
    fun findFolder(path: String?, folders: List<FileEntry>): FileEntry? {
        if (path == null) {
            return null
        }
        // remove takes from the head and addAll appends at the tail, so top-level folders are
        // checked before their subfolders and the first match wins.
        val stack = ArrayDeque(folders)
        while (!stack.isEmpty()) {
            val folder = stack.remove()
            if (folder.path == path) {
                return folder
            }
            stack.addAll(folder.subFolders)
        }
        return null
    }

    fun scanSongs(
        scope: CoroutineScope,
        path: String,
        getState: () -> ScanState,
        updateState: ((ScanState) -> ScanState) -> Unit,
        isMediaFile: (Song) -> Boolean,
        scanSongsInFolder: suspend (List<Song>) -> List<Song>
    ) {
        scope.launch {
            val folder = getState().folder ?: return@launch
            // Skips the scan if the selection moved to another folder or has no songs.
            if (folder.path != path || folder.songs.isEmpty()) {
                return@launch
            }
            val songs = folder.songs
            // The whole list goes to scanSongsInFolder once at least one song passes isMediaFile.
            if (songs.any { isMediaFile(it) }) {
                val updatedSongs = scanSongsInFolder(songs)
                if (updatedSongs.isNotEmpty()) {
                    // updateSongs checks the path again because the selection may have changed
                    // during the suspend call.
                    updateState({ currentState: ScanState ->
                        updateSongs(path, updatedSongs, currentState)
                    })
                }
            }
        }
    }

    companion object {
        fun resetState(state: ScanState): ScanState {
            return state.copy(folder = null, folderPath = null)
        }

        fun withFolder(folder: FileEntry, path: String, state: ScanState): ScanState {
            return state.copy(folder = folder, folderPath = path)
        }

        fun clearState(state: ScanState): ScanState {
            return state.copy(folder = null, folderPath = null)
        }

        fun withFlag(flag: Boolean, state: ScanState): ScanState {
            // Returns the same instance when the flag is unchanged.
            if (state.scanning == flag) {
                return state
            }
            return state.copy(folder = null, folderPath = null, scanning = flag)
        }

        fun withParentFolder(path: String, folder: FileEntry?, state: ScanState): ScanState {
            return state.copy(folder = folder, folderPath = path)
        }

        fun updateSongs(path: String, songs: List<Song>, state: ScanState): ScanState {
            val currentFolder = state.folder
            if (currentFolder == null || currentFolder.path != path) {
                return state
            }
            return state.copy(folder = currentFolder.copy(songs = songs.toSubList()))
        }
    }
}
