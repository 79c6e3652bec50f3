package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The NetEase dashboard: the signed-in account and its playlists, which refresh syncs from NetEase
 * (NeteaseRepository).
 */
class NeteaseDashboardViewModel(application: Application, private val repository: NeteaseRepository) : AndroidViewModel(application) {
    private val store = WebAccountStore.of(application, ServiceType.NETEASE)
    val loginState: Flow<Boolean> = store.account.map { it != null }
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading
    val title: Flow<String?> = store.account
    val songs: StateFlow<List<PlaylistEntity>> = repository.playlists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val info: String? get() = store.account.value?.let { "Signed in as $it" }

    fun refresh() {
        viewModelScope.launch {
            _loading.value = true
            repository.syncPlaylists().onFailure { AppLogger.error(it, "NetEase playlist sync failed") }
            _loading.value = false
        }
    }

    fun logout() {
        store.clear()
        viewModelScope.launch { repository.clear() }
    }

    fun openPlaylist(id: Long) {}
}
