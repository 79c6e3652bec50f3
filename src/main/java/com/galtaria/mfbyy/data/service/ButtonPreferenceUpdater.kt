/*
 * Applies media button preferences to a session, after an optional 250 ms wait.
 */
package com.galtaria.mfbyy.data.service

import androidx.media3.session.MediaSession
import kotlinx.coroutines.delay

internal suspend fun updateButtonPreferences(skipDelay: Boolean, service: MusicService, session: MediaSession) {
    if (!skipDelay) delay(250)
    // A session that is no longer the service's library session is left untouched.
    if (service.librarySession !== session) return
    val currentMediaId = service.resolveMediaId(session)
    if (currentMediaId == service.lastMediaId) return
    val customLayout = service.buildButtonPreferences(session)
    session.setMediaButtonPreferences(customLayout)
    // Recording the ID makes later calls for the same item return early at the check above.
    service.storeMediaId(currentMediaId)
}
