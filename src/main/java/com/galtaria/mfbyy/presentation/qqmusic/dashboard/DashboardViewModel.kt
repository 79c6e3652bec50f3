/*
 * Drives the QQ Music dashboard from two sources: the QQ Music WebAccountStore for sign-in and the
 * account name, and QqMusicPlaylistSync for the playlist list and the sync calls. sync and
 * selectPlaylist each move state through Syncing to Success or Error, and logout clears both the
 * store and the synced data.
 */
package com.galtaria.mfbyy.presentation.qqmusic.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.data.model.Playlist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.QqMusicPlaylistSync
import unnamed.ServiceType
import unnamed.WebAccountStore

/**
 * Idle is only the starting value; after any sync call the state stays Success or Error until the
 * next call.
 */
sealed class DashboardState {
    object Idle : DashboardState()
    object Syncing : DashboardState()
    data class Success(val message: String) : DashboardState()
    data class Error(val message: String) : DashboardState()
}

/**
 * The QQ Music dashboard: the signed-in account and its playlists, which sync fetches from QQ Music
 * (QqMusicPlaylistSync).
 */
class DashboardViewModel(context: Context, private val playlistSync: QqMusicPlaylistSync) : ViewModel() {
    private val store = WebAccountStore.of(context, ServiceType.QQ_MUSIC)
    val authState: Flow<Boolean> = store.account.map { it != null }
    private val _state = MutableStateFlow<DashboardState>(DashboardState.Idle)
    val state: StateFlow<DashboardState> = _state
    /**
     * Eagerly starts collecting when the view model is built, and the value is an empty list until
     * the first emission.
     */
    val playlists: StateFlow<List<Playlist>> = playlistSync.playlists.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val accountName: String? get() = store.account.value

    fun sync() {
        // Without a session it reports Error at once and never reaches playlistSync.
        if (store.session == null) {
            _state.value = DashboardState.Error("Not logged in")
            return
        }
        _state.value = DashboardState.Syncing
        viewModelScope.launch {
            // The success message counts the returned list; for example, four playlists give
            // "Synced 4 playlists".
            _state.value = playlistSync.sync().fold(
                { DashboardState.Success("Synced ${it.size} playlists") },
                { DashboardState.Error(it.message ?: "Sync failed") }
            )
        }
    }

    fun logout() {
        store.clear()
        viewModelScope.launch { playlistSync.clear() }
    }

    /** Syncs one playlist's songs into the library. */
    fun selectPlaylist(id: Long) {
        // A call made while the state is Syncing is dropped.
        if (_state.value is DashboardState.Syncing) return
        _state.value = DashboardState.Syncing
        viewModelScope.launch {
            _state.value = playlistSync.syncPlaylist(id).fold(
                { DashboardState.Success("Synced $it songs") },
                { DashboardState.Error(it.message ?: "Sync failed") }
            )
        }
    }
}
