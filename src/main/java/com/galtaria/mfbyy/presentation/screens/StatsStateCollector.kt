/*
 * Receives each stats UI state from the flow and passes it to the stats activity to be rendered.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector
import unnamed.StatsViewModel

class StatsStateCollector(private val activity: StatsActivity) : FlowCollector<StatsViewModel.StatsUiState> {

    /**
     * Every emission is handed to handleState, so states are rendered in the order they arrive.
     */
    override suspend fun emit(value: StatsViewModel.StatsUiState) = handleState(value)

    suspend fun handleState(state: StatsViewModel.StatsUiState) {
        activity.render(state)
    }
}
