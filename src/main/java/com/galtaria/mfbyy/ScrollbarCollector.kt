package com.galtaria.mfbyy

import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies each emitted scrollbar preference to the activity, passing the Boolean straight through
 * to setScrollBarEnabled.
 */
internal class ScrollbarCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onScrollbarChanged(value)
    }

    private suspend fun onScrollbarChanged(enabled: Boolean) {
        activity.setScrollBarEnabled(enabled)
    }
}
