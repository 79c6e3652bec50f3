package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.combine

/** Combines four library view-model flows and hands every update to [RefreshOnUnitCollector]. */
internal class TabsCombineLauncher(private val fragment: LibraryFragment) {
    suspend fun launch() {
        // Nothing reaches the collector until all four flows have emitted once; the combined
        // values are discarded.
        combine(
            fragment.getLibraryViewModel().selectionIndex,
            fragment.getLibraryViewModel().selectAll,
            fragment.getLibraryViewModel().createSectionHeader,
            fragment.getLibraryViewModel().onItemMenuClick
        ) { _, _, _, _ -> }.collect(RefreshOnUnitCollector(fragment))
    }
}
