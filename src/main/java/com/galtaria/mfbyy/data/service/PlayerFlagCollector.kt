/*
 * Flow collector that passes each emitted Boolean to setEnabled on the service's playerFlags().
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector as Emitter

internal class PlayerFlagCollector(private val service: MusicService) : Emitter<Boolean> {
    override suspend fun emit(value: Boolean) {
        service.playerFlags().setEnabled(value)
    }
}
