/*
 * Starts the library screen's eight jobs as separate child coroutines of the receiver scope.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchScreenJobs(fragment: LibraryFragment) {
    // Each job runs in its own launch, so one that suspends indefinitely does not hold back the
    // rest, and cancelling the scope stops all eight.
    launch { tabSelectionLauncher(fragment) }
    launch { tabsCombineLauncher(fragment) }
    launch { pinnedStateLambda(fragment) }
    launch { sortLauncher(fragment) }
    launch { searchLauncher(fragment) }
    launch { selectAllLauncher(fragment) }
    launch { libraryStateLambda(fragment) }
    launch { contextMenuLauncher(fragment) }
}
