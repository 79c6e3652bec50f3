package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import okhttp3.Request

class LyricsRepository {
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

	private suspend fun CoroutineScope.fetchStrategy(channel: Channel<StrategyResult>, strategy: LyricsStrategy) {
		// Failures that outlast the retries become an empty list, so each strategy still reports a
		// result.
		val lines = runCatching { runWithRetries("lrclib_strategy:${strategy.name()}") { strategy.fetchBlock() } }
			.getOrNull()
			?.toList()
			.orEmpty()
		// trySend never suspends; if the channel cannot accept, this result is dropped.
		channel.trySend(StrategyResult(strategy.name(), lines))
	}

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
			val dist1 = abs(o1.meta.duration - target)
			val dist2 = abs(o2.meta.duration - target)
			return dist1.compareTo(dist2)
		}
	}
}
