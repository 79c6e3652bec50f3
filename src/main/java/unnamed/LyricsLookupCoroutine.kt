package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Tries the song's own lyrics, then the stored lyrics for its numeric id, then the remote result,
 * and finally (if allowed) the in-memory cache entry for [cacheKey].
 */
internal suspend fun LyricsRepository.lookupLyrics(
    song: Song,
    allowPreviousQueueLyrics: Boolean,
    cacheKey: String
): Pair<ParsedLyrics, String>? {
    // A blank or unparseable text falls through to the next source.
    val embedded = song.lyrics?.trim()?.takeIf { it.isNotBlank() }
    if (embedded != null) {
        val parsed = parseLyrics(embedded)
        if (parsed != null) return parsed to embedded
    }

    // Non-numeric ids skip the stored lookup.
    val trackId = song.id.toLongOrNull()
    if (trackId != null) {
        val cached = lyricsDao.getByTrackId(trackId)?.content?.trim()?.takeIf(String::isNotBlank)
        if (cached != null) {
            val parsed = parseLyrics(cached)
            if (parsed != null) return parsed to cached
        }
    }

    // The first non-null remote field wins even if blank; a blank one then skips remote entirely.
    return fetchRemoteLyrics(song)?.takeIf(LyricsResult::isValid)
        ?.let { it.preferredLyrics ?: it.alternateLyrics ?: it.fallbackLyrics }
        ?.takeUnless(String::isBlank)
        ?.let { remote ->
            parseLyrics(remote)?.let { it to remote }
        } ?: if (allowPreviousQueueLyrics) {
        // Skipped when the cached entry's text can't be recovered.
        lyricsCache[cacheKey]?.let { parsed -> cachedLyricsText(parsed)?.let { parsed to it } }
    } else {
        null
    }
}
