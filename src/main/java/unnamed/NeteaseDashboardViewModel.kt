package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The NetEase dashboard: the signed-in account and its playlists. Playlists stay empty until a
 * NetEase playlist source joins the build.
 */
class NeteaseDashboardViewModel(application: Application) : AndroidViewModel(application) {
    private val store = WebAccountStore.of(application, ServiceType.NETEASE)
    val loginState: Flow<Boolean> = store.account.map { it != null }
    val loading: StateFlow<Boolean> = MutableStateFlow(false)
    val title: Flow<String?> = store.account
    private val _songs = MutableStateFlow<List<PlaylistEntity>>(emptyList())
    val songs: StateFlow<List<PlaylistEntity>> = _songs
    val info: String? get() = store.account.value?.let { "Signed in as $it" }

    fun refresh() {
        _songs.value = _songs.value.toList()
    }

    fun logout() = store.clear()

    fun openPlaylist(id: Long) {}
}
