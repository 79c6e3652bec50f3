package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector
import unnamed.PlayerState2

/** Collects player states and forwards them to the activity. */
internal class PlayerStateCollector(private val activity: DailyMixActivity) : FlowCollector<PlayerState2> {
    override suspend fun emit(value: PlayerState2) {
        // Each emitted state is passed on unchanged, in emission order.
        activity.updateFromPlayerState(value)
    }
}
