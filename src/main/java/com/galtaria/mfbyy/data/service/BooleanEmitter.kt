/*
 * Passes each Boolean collected from a flow to the service's media button enabled setting.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector

class BooleanEmitter(private val service: MusicService) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        service.setMediaButtonsEnabled(value)
    }
}
