/*
 * Refreshes cast button visibility on every Boolean emission; the value itself is not passed on,
 * so true and false trigger the same refresh.
 */
package com.galtaria.mfbyy

import kotlinx.coroutines.flow.FlowCollector

internal class ReadyStateCollector(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onReadyChanged(ready = value)
    }

    private suspend fun onReadyChanged(ready: Boolean) {
        activity.updateCastButtonVisibility()
    }
}
