/*
 * Wires the activity's view models to its views by collecting each flow in its own child coroutine
 * of the receiving scope, so the collectors run side by side and end when that scope is cancelled.
 * The five library flows all lead to one refreshLibrary call and ignore the emitted value. Busy
 * emissions also drive a two-flag sync tracker kept on the activity through setSyncRequested and
 * setSyncBusy.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.widget.Toast
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.worker.ScanProgress as ScanState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.PlayerState
import unnamed.SettingsUiState

class CollectorLaunchLoop(private val activity: MusicManagementActivity) {
    /**
     * Each launch returns at once, so this function does not wait for any collector, and the
     * collectors live as long as the receiver scope.
     */
    suspend fun CoroutineScope.launchCollectors() {
        launch { MusicManagementActivity.mainViewModel(activity).settings().collect { state: SettingsUiState -> MusicManagementActivity.renderSettings(activity, state) } }
        launch {
            MusicManagementActivity.mainViewModel(activity).busy().collect { busy: Boolean ->
                val b = MusicManagementActivity.binding(activity)
                b.primaryButton.isEnabled = !busy
                b.secondaryButton.isEnabled = !busy
                b.progressBar.visibility = if (busy) View.VISIBLE else View.GONE
                // Records that the requested sync was seen running. For example, with a request
                // set and emissions false, true, false: the first false does nothing, true sets
                // sync busy, and the last false shows the finish toast once.
                if (MusicManagementActivity.isSyncRequested(activity) && busy) {
                    MusicManagementActivity.setSyncBusy(activity, true)
                }
                // A requested sync that was seen running has now finished
                if (MusicManagementActivity.isSyncRequested(activity) && MusicManagementActivity.isSyncBusy(activity) && !busy) {
                    MusicManagementActivity.setSyncRequested(activity, false)
                    MusicManagementActivity.setSyncBusy(activity, false)
                    Toast.makeText(activity, R.string.settings_toast_library_sync_finished, Toast.LENGTH_SHORT).show()
                }
            }
        }
        launch {
            MusicManagementActivity.mainViewModel(activity).scanProgress().collect { ss: ScanState ->
                val b = MusicManagementActivity.binding(activity)
                // A total of zero or less gives an indeterminate bar and leaves max and progress
                // unchanged. Otherwise current is capped at total, so total 10 and current 12 show
                // 10 of 10.
                b.progressBar.isIndeterminate = ss.total <= 0
                if (ss.total > 0) {
                    b.progressBar.max = ss.total
                    b.progressBar.progress = ss.current.coerceAtMost(ss.total)
                }
            }
        }
        launch { MusicManagementActivity.mainViewModel(activity).files().collect { MusicManagementActivity.refreshLibrary(activity) } }
        launch { MusicManagementActivity.mainViewModel(activity).queue().collect { MusicManagementActivity.refreshLibrary(activity) } }
        launch { MusicManagementActivity.mainViewModel(activity).songs().collect { MusicManagementActivity.refreshLibrary(activity) } }
        launch { MusicManagementActivity.mainViewModel(activity).count().collect { MusicManagementActivity.refreshLibrary(activity) } }
        launch { MusicManagementActivity.mainViewModel(activity).refreshRequests().collect { MusicManagementActivity.refreshLibrary(activity) } }

        // Collects events and drops each value.
        launch { MusicManagementActivity.eventViewModel(activity).events().collect {} }

        launch {
            MusicManagementActivity.playerViewModel(activity).playerState().collect { state: PlayerState ->
                val song = state.song
                val b = MusicManagementActivity.binding(activity)
                b.nowPlayingBar.visibility = if (song == null) View.GONE else View.VISIBLE
                b.titleText.text = song?.title.orEmpty()
                b.artistText.text = song?.displayArtist.orEmpty()
                b.playPauseButton.setImageResource(if (state.isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24)
                // Artwork is only updated when a song is present. With no song the bar is hidden
                // and both texts are cleared.
                if (song != null) MusicManagementActivity.updateArtwork(activity, song)
            }
        }
        launch {
            MusicManagementActivity.playerViewModel(activity).toasts().collect { message: String ->
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
