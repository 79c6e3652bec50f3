package unnamed

import android.os.Trace
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow as MutableValue

class PlayerViewModel4 {

    /**
     * Called by UI when user taps a tab. Selects the tab and, if it has not been loaded yet,
     * runs the matching load callback in [scope] and records the tab as loaded.
     */
    fun onLibraryTabSelected(
        index: Int,
        tabs: List<String>,
        loadedTabs: MutableValue<Set<String>>,
        selectedTab: MutableValue<LibraryTab>,
        onTabIndex: suspend (Int) -> Unit,
        scope: CoroutineScope,
        onSongs: () -> Unit,
        onAlbums: () -> Unit,
        onArtists: () -> Unit,
        onFolders: () -> Unit
    ) {
        // Every return below must end this section first, because trace sections nest and an
        // unmatched begin breaks them.
        Trace.beginSection("PlayerViewModel.onLibraryTabSelected")
        // Fire-and-forget: report the chosen tab index (do NOT block caller).
        scope.launch { onTabIndex(index) }

        // An out-of-range index returns here, but the index has already been reported above.
        val tabId = tabs.getOrNull(index) ?: run {
            Trace.endSection()
            return
        }

        val parsedTab = tabId.toLibraryTabIdOrNull()
        // An unrecognised id still selects SONGS, yet it is tracked as loaded under its raw id.
        val tabEnum = parsedTab ?: LibraryTab.SONGS
        // select immediately so UI header updates
        selectedTab.value = tabEnum

        // If already loaded, nothing to do
        if (loadedTabs.value.contains(tabId)) {
            Trace.endSection()
            return
        }

        // Use provided scope to run the load
        scope.launch {
            Trace.beginSection("PlayerViewModel.onLibraryTabSelected_coroutine_load")
            try {
                when (tabEnum) {
                    LibraryTab.SONGS -> onSongs()
                    LibraryTab.ALBUMS -> onAlbums()
                    LibraryTab.ARTISTS -> onArtists()
                    LibraryTab.FOLDERS -> onFolders()
                    else -> { /* no-op */ }
                }

                // mark loaded (atomic replacement of the Set)
                while (true) {
                    // Retry until the set is swapped unchanged, so a tab added concurrently is not
                    // lost.
                    val current = loadedTabs.value
                    if (loadedTabs.compareAndSet(current, current + tabId)) break
                }
            } finally {
                Trace.endSection()
            }
        }
        Trace.endSection()
    }
}
