/*
 * Receives each setup UI state from the flow and passes it to the setup activity to be rendered.
 */
package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector
import app.ui.setup.SetupViewModel.UiState

class StateCollector(private val activity: SetupActivity) : FlowCollector<UiState> {

    /**
     * Every emission goes straight to handleState, so states are rendered one by one in the order
     * they arrive.
     */
    override suspend fun emit(value: UiState) = handleState(value)

    suspend fun handleState(state: UiState) {
        activity.render(state)
    }
}
