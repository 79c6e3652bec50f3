package com.galtaria.mfbyy.presentation.screens

class LibraryStateLambda(private val fragment: LibraryFragment) {
    /** Refreshes content and breadcrumbs on every library state update. */
    suspend fun launch() {
        // Runs until the flow completes; the emitted state itself is unused.
        fragment.getLibraryViewModel().libraryState.collect {
            fragment.refreshContent()
            fragment.refreshBreadcrumbs()
        }
    }
}
