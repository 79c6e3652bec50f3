/*
 * Starts three coroutines that collect activity streams.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun PlaylistDetailLauncher(scope: CoroutineScope, activity: PlaylistDetailActivity) {
    // Separate launches let the collections run concurrently; in one coroutine, each would wait
    // for the previous one to return.
    scope.launch { PlaylistItemsCollector(activity) }
    scope.launch { SongFlowCollector(activity).run() }
    scope.launch { MessageFlowCollector(activity).run() }
}
