/*
 * Same as ReadyStateCollector: each emission, whatever its value, only refreshes cast button
 * visibility.
 */
package com.galtaria.mfbyy

import kotlinx.coroutines.flow.FlowCollector

internal class ReadyStateCollectorB(
    private val activity: MainActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onReadyChanged(ready = value)
    }

    private suspend fun onReadyChanged(ready: Boolean) {
        activity.updateCastButtonVisibility()
    }
}
