/*
 * Starts four coroutines in the receiver scope, each collecting one flow until the scope is
 * cancelled. Screen state is rendered, the smooth-corners flag drives its switch, player state
 * refreshes the mini player, and player messages show as short toasts.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchCollectors(activity: AppearanceSettingsActivity) {
        // Each collector gets its own launch because collecting a state flow does not return, so
        // collecting one after another in a single coroutine would stall the later ones.
        launch {
            activity.viewModel.uiState.collect {
                activity.renderState(it)
            }
        }
        launch {
            activity.viewModel.uiState.map { it.smoothCorners }.collect {
                // The "smooth" toggle follows the stored smooth-corners flag.
                activity.setSwitchState("smooth", it)
            }
        }
        launch {
            activity.playerViewModel.playerState.collect {
                activity.updateMiniPlayer(it.song, it.isPlaying)
            }
        }
        launch {
            activity.playerViewModel.messages.collect {
                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
