package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

/** LRCLIB's search (AppModule's lrclib Retrofit): by free text, or by track and artist name. */
interface LyricsFetcher {
    @GET("api/search")
    suspend fun fetch(
        @Query("q") query: String? = null,
        @Query("track_name") trackName: String? = null,
        @Query("artist_name") artistName: String? = null,
    ): Array<LyricsLine>
}

/** One LRCLIB search result. */
data class LyricsLine(
    val id: Long,
    val trackName: String?,
    val artistName: String?,
    val duration: Double?,
    val plainLyrics: String?,
    val syncedLyrics: String?,
) {
    /** The lyrics text, synced first: results with the same text are the same lyrics. */
    fun key(): String? = syncedLyrics ?: plainLyrics
}

/** The search by track and artist, as one result (the first answer), or null when none. */
suspend fun LyricsFetcher.fetch(artist: String, title: String): LyricsResult? =
    fetch(trackName = title, artistName = artist).firstOrNull()?.let { LyricsResult(it.syncedLyrics, it.plainLyrics, null) }
