/*
 * Produces bytes for a media item by trying, in order, the supplied bytes after compression, bytes
 * the service already holds under a matching key, and then each candidate URI plus one fetched for
 * mediaId. The result is a Pair of the bytes (or null) and the identifier they came from. On
 * success the key, id and bytes are written back into the service. After a total failure the key
 * and the current elapsedRealtime are recorded instead.
 */
package com.galtaria.mfbyy.data.service

import android.net.Uri
import android.os.SystemClock
import unnamed.BitmapConfigProvider as ImageCompressor
import unnamed.StringUtils

/**
 * 解析字节数据：优先使用传入的数据，其次使用缓存，最后依次尝试各候选地址
 */
internal suspend fun resolveStreamCoroutine(
    initialBytes: ByteArray?,
    service: MusicService,
    mediaId: String?,
    inputCandidates: List<Uri>
): Any? {
    // Empty arrays count as absent, so they fall through to the cache and candidate steps.
    val rawBytes = initialBytes?.takeIf { it.isNotEmpty() }
    val primaryBytes = rawBytes?.let {
        // If compress throws, the result is null, so the call falls through instead of failing.
        runCatching {
            ImageCompressor.INSTANCE.compress(it, ImageCompressor.INSTANCE.getSmallConfig())
        }.getOrNull()
    }

    // Blank strings are dropped and duplicates removed in first-seen order, so [a, "", a, b]
    // becomes [a, b].
    val candidateUris = inputCandidates.mapNotNull { uri ->
        uri.toString().takeIf { !StringUtils.isBlank(it) }
    }.distinct()

    val primaryId = candidateUris.firstOrNull()
    val cacheKey = MusicService.resolveKey(service, mediaId, candidateUris)

    if (primaryBytes != null) {
        MusicService.setResolvedKey(service, cacheKey)
        MusicService.setResolvedId(service, primaryId)
        MusicService.setCachedBytes(service, primaryBytes)
        MusicService.setCachedSource(service, null)
        MusicService.setCachedTime(service, 0L)
        return Pair(primaryBytes, primaryId)
    }

    if (cacheKey != null && cacheKey == MusicService.getCachedKey(service) && MusicService.getCachedBytes(service) != null) {
        return Pair(MusicService.getCachedBytes(service), MusicService.getCachedId(service) ?: primaryId)
    }

    // 同一个键在 30 秒内已经失败过，不再重试
    if (cacheKey != null && cacheKey == MusicService.getLastKey(service) &&
        SystemClock.elapsedRealtime() - MusicService.getLastFetchTime(service) < 30000L
    ) {
        return Pair(null, primaryId)
    }

    val fetchedUri = if (!mediaId.isNullOrBlank()) {
        MusicService.fetchUri(service, mediaId)?.toString()
    } else null

    // LinkedHashSet keeps the supplied candidates first and skips the fetched URI if it is already
    // among them.
    val allCandidates = LinkedHashSet<String>().apply {
        addAll(candidateUris)
        fetchedUri?.takeIf { !StringUtils.isBlank(it) }?.let { add(it) }
    }

    for (candidate in allCandidates) {
        // A candidate that does not convert or returns no bytes is skipped, and the first one that
        // yields bytes wins.
        val uri = MusicService.toUri(service, candidate) ?: continue
        val bytes = service.fetchBytes(uri) ?: continue
        MusicService.setResolvedKey(service, cacheKey)
        MusicService.setResolvedId(service, candidate)
        MusicService.setCachedBytes(service, bytes)
        MusicService.setCachedSource(service, null)
        MusicService.setCachedTime(service, 0L)
        return Pair(bytes, candidate)
    }

    MusicService.setCachedSource(service, cacheKey)
    MusicService.setCachedTime(service, SystemClock.elapsedRealtime())
    // The returned id prefers the fetched URI, then the first candidate.
    return Pair(null, fetchedUri ?: primaryId)
}
