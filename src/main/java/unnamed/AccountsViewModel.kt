/*
 * Builds the accounts screen state by combining the three web account stores, the Navidrome and
 * Jellyfin login flows, and the set of services currently logging out. An emission from any of
 * these rebuilds the list. logout marks its service as in progress, which the state shows at once.
 * It then clears that service's stored data in a coroutine and removes the mark, even if clearing
 * fails.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The accounts hub: which of the five services are signed in, and logging out of one. */
class AccountsViewModel(
    context: Context,
    private val navidrome: NavidromeRepository,
    private val jellyfin: JellyfinRepo,
    private val neteaseRepository: NeteaseRepository,
    private val qqMusicSync: QqMusicPlaylistSync,
    private val gdrive: GDriveRepository,
) : ViewModel() {
    private val drive = WebAccountStore.of(context, ServiceType.GOOGLE_DRIVE)
    private val netease = WebAccountStore.of(context, ServiceType.NETEASE)
    private val qqMusic = WebAccountStore.of(context, ServiceType.QQ_MUSIC)
    private val loggingOut = MutableStateFlow<Set<ServiceType>>(emptySet())

    /**
     * The three web accounts are first merged into one list, then read back by index: 0 is Drive,
     * 1 is NetEase and 2 is QQ Music.
     */
    val uiState: StateFlow<AccountsUiState> = combine(
        combine(drive.account, netease.account, qqMusic.account) { d, n, q -> listOf(d, n, q) },
        navidrome.loggedInFlow, jellyfin.isLoggedIn, loggingOut,
    ) { web, navidromeIn, jellyfinIn, out ->
        val accounts = buildList {
            web[0]?.let { add(ConnectedAccountRecord(ServiceType.GOOGLE_DRIVE, "Google Drive", it, "Signed in", ServiceType.GOOGLE_DRIVE in out)) }
            web[1]?.let { add(ConnectedAccountRecord(ServiceType.NETEASE, "NetEase Cloud Music", it, "Signed in", ServiceType.NETEASE in out)) }
            web[2]?.let { add(ConnectedAccountRecord(ServiceType.QQ_MUSIC, "QQ Music", it, "Signed in", ServiceType.QQ_MUSIC in out)) }
            // Usernames and server URLs are read when the state is rebuilt, not observed, and a
            // missing value shows as an empty string.
            if (navidromeIn) add(ConnectedAccountRecord(ServiceType.NAVIDROME, "Navidrome", navidrome.username.orEmpty(), navidrome.serverUrl.orEmpty(), ServiceType.NAVIDROME in out))
            if (jellyfinIn) add(ConnectedAccountRecord(ServiceType.JELLYFIN, "Jellyfin", jellyfin.username.orEmpty(), jellyfin.serverUrl.orEmpty(), ServiceType.JELLYFIN in out))
        }
        // The second list holds each ServiceType with no connected record. For example, if only
        // Drive is signed in, the other four are listed.
        AccountsUiState(accounts, ServiceType.values().filter { s -> accounts.none { it.service == s } })
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AccountsUiState())

    fun logout(service: ServiceType) {
        // The mark is added before the coroutine starts, so the in-progress flag appears in the
        // state immediately.
        loggingOut.value = loggingOut.value + service
        viewModelScope.launch {
            try {
                when (service) {
                    // As the dashboards' Logout: the account's synced playlists and songs leave the library too.
                    ServiceType.GOOGLE_DRIVE -> { drive.clear(); gdrive.clear() }
                    ServiceType.NETEASE -> { netease.clear(); neteaseRepository.clear() }
                    ServiceType.QQ_MUSIC -> { qqMusic.clear(); qqMusicSync.clear() }
                    ServiceType.NAVIDROME -> navidrome.logout()
                    ServiceType.JELLYFIN -> jellyfin.logout()
                }
            } finally {
                // Removes the mark even when clearing throws or the scope is cancelled.
                loggingOut.value = loggingOut.value - service
            }
        }
    }
}
