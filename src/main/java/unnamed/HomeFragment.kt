package unnamed

import android.widget.Toast
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

class HomeFragment : BaseFragment() {
    private suspend fun collectStats() {
        queueViewModel.statsFlow().collect { stats ->
            latestStats = stats
            refreshUi()
        }
    }

    private suspend fun collectPlayerState() {
        playbackViewModel.playerStateFlow().collect { state ->
            latestPlayer = state
            refreshUi()
        }
    }

    private suspend fun collectDailyMix() {
        playbackViewModel.dailyMixFlow().collect { songs ->
            dailyMixSongs = songs
            refreshUi()
        }
    }

    private suspend fun collectRefreshing() {
        scanViewModel.refreshingFlow().collect { refreshing ->
            if (refreshing) {
                if (rescanRequested) {
                    statsLoading = true
                    lastRescanStartedAtMs = System.currentTimeMillis()
                    scanRefreshCompletionPending = true
                    binding.swipeRefresh.isRefreshing = true
                }
                // Scans that were not requested by a rescan leave the refresh indicator alone.
            } else {
                if (statsLoading) {
                    val elapsed = System.currentTimeMillis() - lastRescanStartedAtMs
                    // A zero start time means no rescan start was recorded, so no wait is added.
                    if (elapsed < MIN_HOME_STATUS_REFRESH_MS && lastRescanStartedAtMs > 0L) {
                        // Keeps the refresh indicator up for at least MIN_HOME_STATUS_REFRESH_MS;
                        // a rescan ending after 500 ms waits another 1500 ms.
                        delay(MIN_HOME_STATUS_REFRESH_MS - elapsed)
                    }
                }
                statsLoading = false
                lastRescanStartedAtMs = 0L
                // The view may be gone after the delay, so the binding is read without assuming it
                // exists.
                _binding?.swipeRefresh?.isRefreshing = false
                if (scanRefreshCompletionPending) {
                    Toast.makeText(requireContext(), getString(R.string.settings_toast_library_sync_finished), Toast.LENGTH_SHORT).show()
                    if (_binding != null && AppSettings.adEnabled) {
                        showFeedAd(binding.feedAdContainer)
                    }
                    rescanRequested = false
                    scanRefreshCompletionPending = false
                }
            }
            if (feedAdRequestedDuringScan && !refreshing) {
                playbackViewModel.requestFeedAd()
            }
            // Remembers the last value so the feed ad is requested only when a scan goes from
            // refreshing to finished.
            feedAdRequestedDuringScan = refreshing
        }
    }

    private companion object {
        const val MIN_HOME_STATUS_REFRESH_MS = 2_000L
    }
}
