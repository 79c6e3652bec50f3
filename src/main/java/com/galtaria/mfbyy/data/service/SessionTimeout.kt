/*
 * Waits timeoutMs, then updates the session only if it is still the service's library session.
 */
package com.galtaria.mfbyy.data.service

import androidx.media3.session.MediaSession
import kotlinx.coroutines.delay

internal suspend fun sessionTimeout(
    timeoutMs: Long,
    service: MusicService,
    session: MediaSession,
) {
    delay(timeoutMs)
    if (service.librarySession === session) {
        service.updateMediaSession(session)
    }
}
