/*
 * Refreshes the service's media buttons, waiting 1.5 seconds first unless skipDelay is true.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.delay

internal suspend fun delayedRefresh(service: MusicService, skipDelay: Boolean) {
    if (!skipDelay) {
        delay(1500)
    }
    service.refreshMediaButtons()
}
