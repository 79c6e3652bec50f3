package com.galtaria.mfbyy.presentation.qqmusic.dashboard

import android.content.Context
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import unnamed.PlaylistEntity
import unnamed.ServiceType
import unnamed.WebAccountStore

sealed class DashboardState {
    object Idle : DashboardState()
    object Syncing : DashboardState()
    data class Success(val message: String) : DashboardState()
    data class Error(val message: String) : DashboardState()
}

/**
 * The QQ Music dashboard: the signed-in account and its playlists. Playlists stay empty until a
 * QQ Music playlist source joins the build.
 */
class DashboardViewModel(context: Context) : ViewModel() {
    private val store = WebAccountStore.of(context, ServiceType.QQ_MUSIC)
    val authState: Flow<Boolean> = store.account.map { it != null }
    private val _state = MutableStateFlow<DashboardState>(DashboardState.Idle)
    val state: StateFlow<DashboardState> = _state
    val playlists: StateFlow<List<PlaylistEntity>> = MutableStateFlow(emptyList())
    val accountName: String? get() = store.account.value

    fun sync() {
        _state.value = if (store.session == null) DashboardState.Error("Not logged in") else DashboardState.Success("Sync complete")
    }

    fun logout() = store.clear()

    fun selectPlaylist(id: Long) {}
}
