package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.screenLaunchJob(searchFragment: SearchFragment) {
    // Each collector runs in its own launch, since collecting suspends its coroutine until the
    // flow ends.
    launch {
        searchFragment
            .viewModelOf()
            .stateFlow()
            .collect { state ->
                val query: String = searchFragment.bindingOf().searchInput.text?.toString() ?: ""
                searchFragment.setSelectedFilter(state.selectedFilter())
                // Copies keep the fragment from sharing the state's arrays.
                searchFragment.setSets(state.sets().copyOf())
                searchFragment.applySearch(query, searchFragment.inputOf(), state.altSets().copyOf())
            }
    }
    launch { searchFragment.observeInput() }
    launch { searchFragment.viewModelOf().flagFlow().collect(FlagCollector(searchFragment)) }
    launch { searchFragment.observeAltSets() }
    launch { searchFragment.observeSets() }
}
