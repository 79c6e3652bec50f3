/*
 * A flow collector that refreshes the fragment's content for each Unit emitted, so a signal-only
 * flow can drive refreshes.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector as Emitter

internal class RefreshOnUnitCollector(
    private val fragment: LibraryFragment
) : Emitter<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.refreshContent()
    }
}
