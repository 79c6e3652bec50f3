/*
 * Collects the stats view model's UI state flow into a StatsStateCollector, suspending while
 * collection runs.
 */
package com.galtaria.mfbyy.presentation.screens

class CollectStatsLambda(private val activity: StatsActivity) {
    suspend fun invoke(): Nothing = activity.viewModel.uiState.collect(StatsStateCollector(activity))
}
