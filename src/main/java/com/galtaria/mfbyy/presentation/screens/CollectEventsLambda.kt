/*
 * Collects the setup view model's event flow and hands every event to an EventCollector,
 * suspending while collection runs.
 */
package com.galtaria.mfbyy.presentation.screens

class CollectEventsLambda(private val activity: SetupActivity) {
    suspend fun invoke(): Nothing = activity.viewModel.events.collect(EventCollector(activity))
}
