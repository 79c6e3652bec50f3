/*
 * Receives combined style and radius pairs and passes each to the activity to reshape the mini
 * player.
 */
package com.galtaria.mfbyy

import kotlinx.coroutines.flow.FlowCollector

internal class PairCollector(
    private val activity: MainActivity,
) : FlowCollector<Pair<String, Int>> {
    override suspend fun emit(value: Pair<String, Int>) {
        handleItem(item = value)
    }

    private suspend fun handleItem(item: Pair<String, Int>) {
        // The String goes first and the Int second, matching the order applyMiniPlayerShape takes
        // them.
        val (first, second) = item
        activity.applyMiniPlayerShape(first, second)
    }
}
