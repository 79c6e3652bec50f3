package com.galtaria.mfbyy.presentation.screens

import kotlinx.coroutines.flow.FlowCollector
import unnamed.PlayerState

/** Collects player states and forwards them to the activity. */
internal class PlayerStateCollector(private val activity: DailyMixActivity) : FlowCollector<PlayerState> {
    override suspend fun emit(value: PlayerState) {
        // Each emitted state is passed on unchanged, in emission order.
        activity.updateNowPlaying(value)
    }
}
