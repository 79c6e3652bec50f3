/*
 * Starts six independent collection coroutines in the receiver scope, so cancelling that scope
 * stops all of them together.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.startPlayerJobs(activity: PlayerActivity) {
    launch { PlaybackCollectionJob(activity) }
    launch { ColorSchemeCollectionJob(activity).run() }
    launch { ProgressCollectionJob(activity) }
    launch { ToastCollectionJob(activity).run() }
    launch { IntentSenderCollectionJob(activity).run() }
    launch { FavoriteStateCollectionJob(activity).run() }
}
