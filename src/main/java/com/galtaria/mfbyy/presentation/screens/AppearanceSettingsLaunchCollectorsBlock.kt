package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each collector gets its own launch because collect suspends until its flow ends, so a later
 * collect in the same coroutine would never start.
 */
internal fun CoroutineScope.launchCollectors(activity: AppearanceSettingsActivity) {
        launch {
            AppearanceSettingsActivity.getViewModelOf(activity).getPinnedFiles().collect {
                activity.renderState(it)
            }
        }
        launch {
            AppearanceSettingsActivity.getViewModelOf(activity).voiceEnabledFlow().collect {
                // The same flag drives both the loading state and the "smooth" toggle.
                activity.setLoadingState(it)
                activity.updateToggle("smooth", it)
            }
        }
        launch {
            AppearanceSettingsActivity.getPlayerViewModelOf(activity).playerStates().collect {
                activity.updateMiniPlayer(it.getSong(), it.isPlaying())
            }
        }
        launch {
            AppearanceSettingsActivity.getPlayerViewModelOf(activity).toastEvents().collect {
                Toast.makeText(activity, it, Toast.LENGTH_SHORT).show()
            }
        }
    }
