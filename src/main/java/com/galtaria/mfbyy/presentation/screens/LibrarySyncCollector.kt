package com.galtaria.mfbyy.presentation.screens

import android.widget.Toast
import com.galtaria.mfbyy.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** Collects library sync states to manage the swipe-refresh indicator. */
internal class LibrarySyncCollector(private val activity: DailyMixActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.syncStartTime = System.currentTimeMillis()
            activity.binding.swipeRefresh.isRefreshing = true
        } else if (activity.isManualSync) {
            val elapsed = System.currentTimeMillis() - activity.syncStartTime
            // Keep the indicator visible for at least two seconds.
            if (elapsed < 2000L && activity.syncStartTime > 0L) {
                // A sync that took 500 ms waits 1500 ms more.
                delay(2000L - elapsed)
            }
            activity.binding.swipeRefresh.isRefreshing = false
            Toast.makeText(
                activity,
                activity.getString(R.string.settings_toast_library_sync_finished),
                Toast.LENGTH_SHORT
            ).show()
            // Reset so that a later automatic sync shows no toast.
            activity.isManualSync = false
            activity.syncStartTime = 0L
        } else {
            // An automatic sync shows no toast, but its spinner stops too.
            activity.binding.swipeRefresh.isRefreshing = false
        }
        // Reload once a running sync has finished.
        if (activity.wasSyncing && !value) {
            activity.peekDailyMixViewModel().reload()
        }
        // Stored last so the reload check above compares against the previous value.
        activity.wasSyncing = value
    }
}
