package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Starts one collector per screen section, each in its own job.
internal fun CoroutineScope.launchMixJobs(activity: DailyMixActivity) {
    // Each collector gets its own launch because collect suspends; called in sequence, later
    // collectors would never start.
    launch { collectMixState(activity) }
    launch { collectMixTracks(activity) }
    launch { collectMixHeader(activity) }
    launch { collectMixCovers(activity) }
}
