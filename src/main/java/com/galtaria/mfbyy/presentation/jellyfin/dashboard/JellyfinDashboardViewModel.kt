/*
 * Backs the Jellyfin dashboard: it passes on the repository's login and playlist flows and the
 * account's server address and user name. It runs either a full playlist sync or one playlist's
 * song sync through launchSync, which publishes a busy flag and a result or error line for the
 * screen.
 */
package com.galtaria.mfbyy.presentation.jellyfin.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.JellyfinRepo
import unnamed.syncPlaylistSongs

/** The Jellyfin dashboard: the account, its synced playlists, sync all or one playlist, log out. */
class JellyfinDashboardViewModel(private val repository: JellyfinRepo) : ViewModel() {
    val authState = repository.isLoggedIn
    val servers = repository.playlists

    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    private val _title = MutableStateFlow<String?>(null)
    val title = _title.asStateFlow()

    /**
     * Read from the repository on every access; a missing value shows as an empty string.
     */
    val serverName: String get() = repository.serverUrl.orEmpty()
    val userName: String get() = repository.username.orEmpty()

    /** Fetches the playlists, then syncs each one's songs into the library. */
    fun sync() = launchSync {
        // getOrThrow turns a failed result into an exception, which launchSync catches and shows
        // as the title. A failure here skips the song sync, and a failure in the loop stops the
        // remaining playlists.
        val count = repository.syncPlaylists().getOrThrow()
        var songs = 0
        for (playlist in repository.playlistDao.getAllPlaylists()) {
            songs += repository.syncPlaylistSongs(playlist.playlistId).getOrThrow()
        }
        "Synced $count playlists, $songs songs"
    }

    /** Syncs one playlist's songs into the library. */
    fun openPlaylist(playlistId: String) = launchSync {
        "Synced ${repository.syncPlaylistSongs(playlistId).getOrThrow()} songs"
    }

    fun logout() {
        viewModelScope.launch { repository.logout() }
    }

    private fun launchSync(block: suspend () -> String) {
        // A call made while loading is still true is dropped, not queued.
        if (_loading.value) return
        viewModelScope.launch {
            _loading.value = true
            _title.value = runCatching { block() }.getOrElse { it.message ?: "Sync failed" }
            _loading.value = false
        }
    }
}
