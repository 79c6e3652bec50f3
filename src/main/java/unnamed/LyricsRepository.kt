package unnamed

import android.content.Context
import android.net.Uri
import com.galtaria.mfbyy.data.model.Song
import com.music.data.database.LyricsEntity
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A song's lyrics, tried in order: the file's embedded tags, a sidecar lyrics file, LRCLIB (several
 * queries, each with retries), then the lyrics kept for the song (database, then memory).
 */
class LyricsRepository(
	val context: Context,
	val lyricsFetcher: LyricsFetcher,
	val lyricsDao: LyricsDao,
	private val client: OkHttpClient
) {
	/** Parsed lyrics by [cacheKey] of the song id; the last lyrics found for each song. */
	val lyricsCache = ConcurrentHashMap<String, ParsedLyrics>()
	private val cachedTexts = ConcurrentHashMap<ParsedLyrics, String>()

	fun cacheKey(songId: String): String = "lyrics:$songId"

	private fun lyricsFetcher(): LyricsFetcher = lyricsFetcher

	private fun httpClient(): OkHttpClient = client

	suspend fun getLyrics(song: Song): Lyrics? {
		val key = cacheKey(song.id)
		val found = metadataLyricsReader(song, this)
			?: localLyricsFileSearch(song, this)
			?: lookupLyrics(song, true, key)?.first
		if (found != null) lyricsCache[key] = found
		return found
	}

	/** Null when the text holds no line. */
	fun parseLyrics(text: String): ParsedLyrics? {
		val parsed = LrcParser.parseLyrics(text)
		if (parsed.plain.isEmpty() && parsed.synced.isNullOrEmpty()) return null
		cachedTexts[parsed] = text
		return parsed
	}

	fun parseLyricsFile(file: File): ParsedLyrics? = parseLyrics(file.readText())

	fun cachedLyricsText(parsed: ParsedLyrics): String? = cachedTexts[parsed]

	/** A copy of the content at [uri] in the cache folder, or null when it can't be read. */
	fun copyUriToTempFile(uri: Uri): File? {
		val input = context.contentResolver.openInputStream(uri) ?: return null
		val temp = try { File.createTempFile("lyrics", ".tmp", context.cacheDir) } catch (e: Throwable) { input.close(); throw e }
		input.use { source -> temp.outputStream().use { source.copyTo(it) } }
		return temp
	}

	/**
	 * LRCLIB's answers to the query strategy that first finds any (all run at once), the one nearest
	 * the song's duration, synced lyrics first among equals; the found text is kept for the song.
	 */
	suspend fun fetchRemoteLyrics(song: Song): LyricsResult? {
		val strategies = listOf(
			LyricsStrategy("title_artist") { sourceFetchOne(this, song) },
			LyricsStrategy("title") { sourceFetchTwo(this, song) },
			LyricsStrategy("joined") { sourceFetchThree(this, song) }
		)
		val lines = coroutineScope { parallelLyricsSearch(strategies, this@LyricsRepository, this) }
		val best = lines.map { ScoredCandidate(-abs((it.duration ?: 0.0) * 1000 - song.duration), it) }
			.sortedWith(TieBreakComparator(ScoreComparator(), this)).firstOrNull()?.lyrics() ?: return null
		val result = LyricsResult(best.syncedLyrics, best.plainLyrics, null)
		val text = result.preferredLyrics ?: result.alternateLyrics
		song.id.toLongOrNull()?.let { id ->
			if (text != null) lyricsDao.insert(LyricsEntity(id, text, best.syncedLyrics != null, "lrclib"))
		}
		return result
	}

	/** Synced lyrics are preferred over plain ones. */
	fun isPreferred(lyrics: LyricsLine): Boolean = lyrics.syncedLyrics != null

	private fun shouldRetry(code: Int): Boolean = code == 408 || code == 429 || code >= 500

	/** Up to three tries, a short pause between them; the last failure is thrown. */
	private suspend fun <T> runWithRetries(tag: String, block: suspend () -> T): T {
		var attempt = 0
		while (true) {
			try {
				return block()
			} catch (e: IOException) {
				if (++attempt >= 3) throw IOException("$tag failed", e)
				delay(200L * attempt)
			}
		}
	}

	internal suspend fun fetchSourceOne(song: Song) = fetchTwoArgs(song.title, song.displayArtist)

	internal suspend fun fetchSourceTwo(song: Song) = fetchOneArg(song.title)

	internal suspend fun fetchSourceThree(song: Song) = fetchJoined(song.title, song.displayArtist)

	private suspend fun fetchTwoArgs(
		songTitle: String,
		artistName: String
	): Array<LyricsLine> = lyricsFetcher().fetch(trackName = songTitle, artistName = artistName)

	private suspend fun fetchOneArg(songName: String): Array<LyricsLine> {
		return lyricsFetcher().fetch(trackName = songName)
	}

	private suspend fun fetchTwoArgsAlt(
		songName: String,
		artistName: String
	): Array<LyricsLine> {
		return lyricsFetcher().fetch(trackName = songName, artistName = artistName)
	}

	private suspend fun fetchJoined(
		songName: String,
		artistName: String
	): Array<LyricsLine> {
		// Title and artist go out as one space-joined query.
		return lyricsFetcher().fetch("$songName $artistName")
	}

	private suspend fun fetchOneArgAlt(query: String): Array<LyricsLine> {
		return lyricsFetcher().fetch(trackName = query)
	}

	private suspend fun requestExecute(request: Request, songId: Long): String = httpClient().newCall(request).execute().use { response ->
		if (response.isSuccessful) {
			response.body!!.string()
		} else {
			// Retryable status codes throw so the retry wrapper runs again; other failures return
			// an empty string instead.
			if (shouldRetry(response.code)) {
				throw IOException("AMLLDB HTTP ${response.code} for songId=$songId")
			}
			""
		}
	}

	internal suspend fun CoroutineScope.fetchStrategy(channel: Channel<StrategyResult>, strategy: LyricsStrategy) {
		// Failures that outlast the retries become an empty list, so each strategy still reports a
		// result.
		val lines = runCatching { runWithRetries("lrclib_strategy:${strategy.name()}") { strategy.fetchBlock() } }
			.getOrNull()
			?.toList()
			.orEmpty()
		// trySend never suspends; if the channel cannot accept, this result is dropped.
		channel.trySend(StrategyResult(strategy.name(), lines))
	}

	/** What a lyrics search is asked with: the track id, the free query, the track and album names, the language. */
	data class RecordData(val id: Long, val query: String, val track: String, val album: String?, val language: String?)

	/** A lyrics search as LyricsRequestTransform puts it together: [RecordData]'s fields, whether lyrics are on, the source. */
	data class LyricsRequest(
		val id: Long,
		val query: String,
		val track: String,
		val album: String?,
		val language: String?,
		val enabled: Boolean,
		val source: String?
	)

	internal class DistanceComparator(
		private val comparator: Comparator<Song>,
		private val target: Double
	) : Comparator<Song> {
		override fun compare(o1: Song, o2: Song): Int {
			val baseComparison = comparator.compare(o1, o2)
			if (baseComparison != 0) {
				return baseComparison
			}

			// Tie-break by distance from the target value
			val dist1 = abs(o1.duration - target)
			val dist2 = abs(o2.duration - target)
			return dist1.compareTo(dist2)
		}
	}
}
