/*
 * Flow collector that hands each emitted Boolean to MusicService.applyFlag for the service it
 * holds.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector as Emitter

internal class FlagCollector(private val service: MusicService) : Emitter<Boolean> {
    override suspend fun emit(value: Boolean) {
        MusicService.applyFlag(service, value)
    }
}
