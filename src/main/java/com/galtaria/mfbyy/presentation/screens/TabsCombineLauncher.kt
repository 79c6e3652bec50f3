package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

/** Combines five library view-model flows (the tabs' lists and the playlists' sort) and hands every update to [RefreshOnUnitCollector]. */
internal class TabsCombineLauncher(private val fragment: LibraryFragment) {
    suspend fun launch() {
        // Nothing reaches the collector until all five flows have emitted once; the combined
        // values are discarded.
        combine(
            fragment.getLibraryViewModel().selectionIndex,
            fragment.getLibraryViewModel().selectAll,
            fragment.getLibraryViewModel().createSectionHeader,
            fragment.getLibraryViewModel().onItemMenuClick,
            fragment.getLibraryViewModel().playlistSortState
        ) { _, _, _, _, _ -> }.collect(RefreshOnUnitCollector(fragment))
    }
}
