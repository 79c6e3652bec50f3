/*
 * Refreshes library content on every selected-ID emission, suspending while the flow is collected.
 */
package com.galtaria.mfbyy.presentation.screens

internal suspend fun LibraryFragment.refreshOnBulkSelection() {
    libraryViewModel.bulkSelection().selectedIds().collect { refreshContent() }
}
