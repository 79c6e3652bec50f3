/*
 * Marks the given media ID as starred through the service's Navidrome repository.
 */
package com.galtaria.mfbyy.data.service

internal suspend fun loadMediaItem(service: MusicService, mediaId: String) {
    service.navidromeRepo.setStarred(mediaId, true)
}
