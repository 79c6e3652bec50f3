/*
 * Collects the setup view model's UI state flow and hands every state to a StateCollector,
 * suspending for as long as collection runs.
 */
package com.galtaria.mfbyy.presentation.screens

class CollectStateLambda(private val activity: SetupActivity) {
    suspend fun invoke(): Nothing = activity.viewModel.uiState.collect(StateCollector(activity))
}
