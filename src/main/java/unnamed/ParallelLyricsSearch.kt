/*
 * Runs each lyrics strategy in its own coroutine on the caller's scope and reports results through
 * a shared channel. It reads at most one result per strategy and keeps the first batch that is not
 * empty. That batch is returned with duplicate lines removed, or an empty list if every batch
 * received was empty.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.Locale

internal suspend fun parallelLyricsSearch(
    sources: List<LyricsStrategy>,
    repo: LyricsRepository,
    scope: CoroutineScope
): List<LyricsLine> {
    if (sources.isEmpty()) return emptyList()

    val channel = Channel<StrategyResult>(sources.size)
    val jobs = ArrayList<Job>(sources.size)

    for (source in sources) {
        jobs.add(scope.launch {
            searchAndSend(channel, source, repo)
        })
    }

    // The first non-empty batch wins; the other searches are cancelled.
    var first: StrategyResult? = null
    for (i in 0 until sources.size) {
        val batch = channel.receive()
        if (batch.items().isNotEmpty()) { first = batch; break }
    }

    if (first == null) {
        channel.close()
        return emptyList()
    }

    first.markDone()
    first.items().size
    for (j in jobs) j.cancel()
    channel.close()

    val seen = HashSet<Any?>()
    val deduped = ArrayList<LyricsLine>()
    // Lines are compared after normalizeKey, so "Hello " and "hello" count as one, and only the
    // first occurrence is kept, in its original position.
    for (parsed in first.items()) if (seen.add(normalizeKey(parsed.key()))) deduped.add(parsed)
    return deduped
}

private suspend fun CoroutineScope.searchAndSend(channel: Channel<StrategyResult>, source: LyricsStrategy, repo: LyricsRepository) =
    with(repo) { fetchStrategy(channel, source) }

/** Trimmed and lower-cased the same way on every device, so equal texts give one key. */
private fun normalizeKey(key: String?): String? = key?.trim()?.lowercase(Locale.ROOT)
