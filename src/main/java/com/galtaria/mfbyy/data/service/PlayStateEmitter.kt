/*
 * Records each collected play state on the service and, when it is false, schedules session
 * release.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector

class PlayStateEmitter(private val service: MusicService) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        service.updatePlayState(value)
        if (!value) {
            service.scheduleSessionRelease()
        }
    }
}
