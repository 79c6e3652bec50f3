/*
 * Passes each Boolean collected from a flow to the service's flag state setter.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector

class FlagEmitter(private val service: MusicService) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        service.setFlagState(value)
    }
}
