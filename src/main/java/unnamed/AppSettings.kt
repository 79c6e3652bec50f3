package unnamed

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** The library's settings: the folders it syncs from, the last one added being the current one. */
class AppSettings(context: Context) {
    private val prefs = context.getSharedPreferences("library_settings", Context.MODE_PRIVATE)
    private val foldersState = MutableStateFlow(prefs.getString("folders", "")!!.split('\n').filter { it.isNotEmpty() })

    val foldersFlow: Flow<List<String>> = foldersState

    val folders: List<String> get() = foldersState.value

    val currentFolder: String get() = folders.lastOrNull() ?: "root"

    /** The cache that navigation keeps its per-descriptor values in, one for these settings. */
    val navigationCache = ScopedCache()

    fun addFolder(folder: String) {
        foldersState.value = (folders - folder) + folder
        prefs.edit().putString("folders", folders.joinToString("\n")).apply()
    }
}
