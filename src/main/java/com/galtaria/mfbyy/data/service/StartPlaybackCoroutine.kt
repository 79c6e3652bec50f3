/*
 * Loads the track for initialServerId through the service repository, refreshes the session, and
 * only then sets the playback flag to true.
 */
package com.galtaria.mfbyy.data.service

import androidx.media3.session.MediaSession
import unnamed.AppLogger

internal suspend fun startPlaybackCoroutine(initialServerId: String?, playWhenReady: Boolean, service: MusicService, session: MediaSession) {
    AppLogger.LogFactory.getLogger("MusicService")

    service.repository().loadTrack(initialServerId, playWhenReady)
    MusicService.refreshSession(service, session)
    MusicService.playbackFlag(service).set(true)
}
