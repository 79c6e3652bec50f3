/*
 * Starts three concurrent collectors in the receiver scope that send view-model output to the
 * activity: player UI state goes to bindState, device status goes to onSongChanged with its song
 * and playing flag, and toast messages become short Toasts.
 */
package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.ObserveScope(activity: DeviceCapabilitiesActivity) {
    // Each collect runs in its own launch so that it does not block the next one, and cancelling
    // the scope stops all three.
    launch {
        DeviceCapabilitiesActivity.playerViewModelOf(activity).uiState.collect { state ->
            DeviceCapabilitiesActivity.bindState(
                activity,
                state
            )
        }
    }
    launch {
        DeviceCapabilitiesActivity.deviceViewModelOf(activity)
            .status
            .collect { status ->
                DeviceCapabilitiesActivity.onSongChanged(
                    activity,
                    status.song,
                    status.isPlaying
                )
            }
    }
    launch {
        DeviceCapabilitiesActivity.deviceViewModelOf(activity)
            .toasts
            .collect { message ->
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
    }
}
