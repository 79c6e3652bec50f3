/*
 * Merges three library view-model flows into fragment state on every emission, then redraws
 * content and breadcrumbs from that state.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine
import unnamed.LibraryTab
import unnamed.toLibraryTabIdOrNull

/** Applies the tab list, the selected tab and the pill style from the library view model. */
internal class TabSelectionLauncher(private val fragment: LibraryFragment) {
    suspend fun launch() {
        // Nothing is collected until each of the three flows has emitted at least once.
        combine(
            fragment.getLibraryViewModel().showReorderTabsSheet,
            fragment.getLibraryViewModel().createPlaylistFromSongs,
            fragment.getLibraryViewModel().pillKeyFlow()
        ) { tabIds, selectedTab, pillKey -> Triple(tabIds, selectedTab, pillKey) }
            .collect { (tabIds, selectedTab, pillKey) ->
                fragment.tabs = tabIds.mapNotNull { it.toLibraryTabIdOrNull() }.ifEmpty { LibraryTab.entries }
                fragment.currentTab = selectedTab
                // Any key other than exactly "compact_pill" passes false.
                fragment.onCompactChanged(pillKey == "compact_pill")
                // Runs after the fields above are assigned so the refresh reads the new tabs and
                // selection.
                fragment.refreshContent()
                fragment.refreshBreadcrumbs()
            }
    }
}
