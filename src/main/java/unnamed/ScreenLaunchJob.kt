/*
 * Launches four concurrent coroutines in the receiver scope, feeding the view model's filter and
 * the fragment's three observers into the search screen.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.screenLaunchJob(searchFragment: SearchFragment) {
    // Each launch is separate, so this suspending collect cannot delay the observers started
    // below.
    launch {
        searchFragment
            .playerViewModel
            .betterSearchFilter
            .collect { filter ->
                searchFragment.setSelectedFilter(filter)
            }
    }
    launch { searchFragment.observeInput() }
    launch { searchFragment.observeAltSets() }
    launch { searchFragment.observeSets() }
}
