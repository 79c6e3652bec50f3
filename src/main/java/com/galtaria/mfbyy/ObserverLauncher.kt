/*
 * Keeps MainActivity's views in step with its view models by launching six independent collectors
 * in the given scope, all cancelled with it. They drive the mini player and artwork, the color
 * scheme, the cast button, the sync overlay, UI events and scan progress, each reading and writing
 * activity fields directly.
 */
package com.galtaria.mfbyy

import android.content.res.Configuration
import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class ObserverLauncher(private val activity: MainActivity) {

    companion object {
        private const val COLOR_MODE_MASK = Configuration.UI_MODE_NIGHT_MASK
    }

    fun launchAll(scope: CoroutineScope) {
        scope.launch {
            activity.mainViewModel.playerState.collect { state ->
                val song = state.song
                activity.binding.miniPlayer.visibility =
                    if (song != null) View.VISIBLE else View.GONE
                activity.binding.miniPlayerTitle.text = song?.title ?: ""
                activity.binding.miniPlayerArtist.text = song?.displayArtist ?: ""
                if (song != null) {
                    // Reload the artwork only when song id, art URI or album changed
                    val newKey = "${song.id}|${song.albumArtUriString}|${song.albumId}"
                    // startScreen holds the last artwork key, so a new state with the same id, URI
                    // and album leaves it equal and loadAlbumArt is skipped.
                    if (activity.startScreen != newKey) {
                        activity.startScreen = newKey
                        activity.loadAlbumArt(song)
                    }
                } else {
                    // Clearing the key makes the same song reload its artwork after playback
                    // returns from having no song.
                    activity.startScreen = null
                }
                activity.binding.miniPlayerPlayPause.setImageResource(
                    if (state.isPlaying) R.drawable.rounded_pause_filled_24
                    else R.drawable.rounded_play_arrow_filled_24
                )
            }
        }
        scope.launch {
            combine(
                activity.playerViewModel.scheme,
                activity.playerViewModel.artUri,
                activity.mainViewModel.playerState,
            ) { pair, loadedUri, playerState ->
                val currentUri = playerState.song?.albumArtUriString
                // Only a scheme built for the current song's art is applied; if the loaded URI
                // lags behind the playing song, null falls back to default colors.
                if (pair != null && playerState.song != null && loadedUri == currentUri) {
                    val isDark =
                        (activity.resources.configuration.uiMode and COLOR_MODE_MASK) == Configuration.UI_MODE_NIGHT_YES
                    if (isDark) pair.dark else pair.light
                } else null
            }.collect { scheme ->
                if (scheme != null) {
                    activity.applyColorScheme(scheme)
                } else {
                    activity.applyDefaultColors()
                }
            }
        }
        scope.launch {
            activity.settingsViewModel.isSyncing.collect {
                activity.updateCastButtonVisibility()
            }
        }
        scope.launch {
            combine(
                activity.settingsViewModel.isSyncing.map { it },
                activity.mainViewModel.settingsState,
            ) { loading, ready -> !loading && ready == true }.collect { shouldShow ->
                if (shouldShow && activity.binding.syncOverlay.visibility == View.VISIBLE) {
                    // The overlay is hidden only while still visible, once syncing is false and
                    // settingsState is exactly true.
                    activity.binding.syncOverlay.visibility = View.GONE
                    if (activity.onCreateHandledTheme.not()) {
                        // The pending theme is applied only if onCreate did not already do so,
                        // forced over the current attributes.
                        activity.theme.applyStyle(activity.pendingTheme, true)
                    }
                }
            }
        }
        scope.launch {
            activity.observeUiEvents()
        }
        scope.launch {
            activity.mainViewModel.scanState.collect(ScanProgressCollector(activity))
        }
    }
}
