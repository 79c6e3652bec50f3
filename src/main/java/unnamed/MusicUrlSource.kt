/*
 * Resolves a song's stream URL by asking the API once per quality level, stopping at the first
 * successful response that carries a usable URL, and returns failures as a Result instead of
 * throwing; it also picks one song by id out of a flow of song lists.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Resolves a song's streaming URL, trying several quality levels in turn.
 */
class MusicUrlSource(private val api: NeteaseApi) {

    /**
     * For each list from the source, emits the first item whose id matches, or null when the list
     * has none.
     */
    private class IdFilteringFlow(
        private val source: Flow<List<SongItem>>,
        private val id: String
    ) : Flow<SongItem?> {
        override suspend fun collect(collector: FlowCollector<SongItem?>) {
            source.collect(IdFilterCollector(collector, id))
        }

        private class IdFilterCollector(
            private val downstream: FlowCollector<SongItem?>,
            private val id: String
        ) : FlowCollector<List<SongItem>> {
            override suspend fun emit(value: List<SongItem>) {
                val match = value.firstOrNull { it.id == id }
                downstream.emit(match)
            }
        }
    }

    // Groups songs by their album id.
    private class MappingIterable(
        private val iterable: Iterable<SongEntity>
    ) : Grouping<SongEntity, Long> {
        override fun sourceIterator(): Iterator<SongEntity> = iterable.iterator()

        override fun keyOf(element: SongEntity): Long {
            return element.albumId
        }
    }

    suspend fun filterById(flow: Flow<List<SongItem>>, id: String): SongItem? = withContext(Dispatchers.IO) {
        // first() stops collecting after one emission, so only the flow's first list is searched;
        // an empty flow makes first() throw.
        IdFilteringFlow(flow, id).first()
    }

    /** The song's stream URL, from the highest of the levels the account may play. */
    suspend fun getUrl(songId: Long): Result<String> = fetchSongUrl("exhigh", songId)

    private suspend fun requestLevelJson(songId: Long, level: String): String = api.songUrl(songId, level)

    private suspend fun fetchSongUrl(initialLevel: String, songId: Long): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // The linked set drops duplicates but keeps their order: with "exhigh" as the initial
            // level the order is exhigh, higher, standard, so there are at most three requests.
            val levels = linkedSetOf(initialLevel, "exhigh", "higher", "standard")
            var lastCode: String? = null
            for (level in levels) {
                val json = requestLevelJson(songId, level)
                val root = JSONObject(json)
                // A missing code becomes -1 and counts as a failed level.
                val code = root.optInt("code", -1)
                if (code != 200) {
                    lastCode = "API code=$code for level=$level"
                    continue
                }
                val data = root.optJSONArray("data")
                val item = data?.optJSONObject(0)
                val url = item?.optString("url", "")
                // Blank text and the literal text "null" both count as no URL, so the loop moves
                // on to a lower level.
                if (!url.isNullOrBlank() && url != "null") return@runCatching url
                lastCode = "Empty URL at level=$level, freeTrialInfo=${item?.opt("freeTrialInfo")}"
            }
            // Only the last level's reason is kept in the message; runCatching turns this throw,
            // as well as JSON parse or API errors, into a failed Result.
            throw Exception("No URL available for song $songId ($lastCode)")
        }
    }
}
