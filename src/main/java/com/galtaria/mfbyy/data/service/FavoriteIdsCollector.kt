/*
 * Collects the set of favorite IDs and stores it on the service. When the current track's starred
 * state flips, it updates the media session and sets refreshTrigger.
 */
package com.galtaria.mfbyy.data.service

import kotlinx.coroutines.flow.FlowCollector
import unnamed.AppLogger

class FavoriteIdsCollector(private val service: MusicService) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        AppLogger.getLogger("MusicService")
        val oldFavorites = service.currentFavorites
        service.updateFavorites(value)
        // A null session, player or item skips the comparison, so only the stored set changes.
        val currentMediaId = service.librarySession?.player?.currentMediaItem?.mediaId
        if (currentMediaId != null) {
            val wasStarred = oldFavorites.contains(currentMediaId)
            val isStarred = value.contains(currentMediaId)
            if (wasStarred != isStarred) {
                AppLogger.getLogger("MusicService")
                service.librarySession?.let { service.updateMediaSession(it) }
                service.refreshTrigger.value = true
            }
        }
    }
}
