package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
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
    private val status = MutableStateFlow<String?>(null)
    /** The account, or once a playlist has been synced on its own or the last refresh failed, how that went. */
    val title: Flow<String?> = combine(store.account, status) { account, message -> message ?: account }
    val songs: StateFlow<List<PlaylistEntity>> = repository.playlists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val info: String? get() = store.account.value?.let { "Signed in as $it" }

    fun refresh() {
        viewModelScope.launch {
            _loading.value = true
            repository.syncPlaylists().onSuccess { status.value = null }.onFailure {
                AppLogger.error(it, "NetEase playlist sync failed")
                status.value = it.message ?: "Sync failed"
            }
            _loading.value = false
        }
    }

    fun logout() {
        store.clear()
        status.value = null
        viewModelScope.launch { repository.clear() }
    }

    /** Syncs one playlist's songs into the library. */
    fun openPlaylist(id: Long) {
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            status.value = repository.syncPlaylist(id).fold({ "Synced $it songs" }, { it.message ?: "Sync failed" })
            _loading.value = false
        }
    }
}
