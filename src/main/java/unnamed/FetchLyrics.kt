package unnamed

/**
 * Fetch lyrics for the given artist and title through the repository's lyrics fetcher,
 * leaving the fetcher's other parameters at their defaults.
 */
suspend fun fetchLyrics(
    repository: LyricsRepository,
    artist: String,
    title: String
): LyricsResult? = repository.lyricsFetcher.fetch(artist = artist, title = title)
