/*
 * Marks the given media ID as starred through the service's Navidrome repository, as loadMediaItem
 * does.
 */
package com.galtaria.mfbyy.data.service

internal suspend fun loadMediaItemRetry(service: MusicService, mediaId: String) {
    service.navidromeRepo.setStarred(mediaId, true)
}
