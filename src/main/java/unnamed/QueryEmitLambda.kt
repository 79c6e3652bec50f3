/*
 * Emits one flow of song lists: the sets are resolved through the repository, then the key chooses
 * between an id lookup and a text search.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Emits the query flow matching the search text, or all results when the text is "unknown". */
class QueryEmitLambda(
    private val repository: MediaRepositoryImpl,
    private val upstreamSet: Set<String>,
    private val filterSet: Set<String>,
    private val isMock: Boolean,
    private val searchText: String
) : suspend (Emitter<Flow<List<Song>>>) -> Unit {
    override suspend operator fun invoke(collector: Emitter<Flow<List<Song>>>) {
        val (cached, extra) = repository.fetchSetsAndFlags(upstreamSet, filterSet)
        // With isMock set the key is "Mock", which never equals "unknown", so the search branch is
        // always taken.
        val keys = if (isMock) "Mock" else searchText
        val remoteResult = if (keys.equals("unknown", ignoreCase = true)) {
            repository.remoteDataSource.getSongsByIds(cached, extra)
        } else {
            // The key is passed bare and in five comma patterns; for example, "rock" also yields
            // "rock,%" and "%, rock,%".
            repository.remoteDataSource.searchSongs(
                keys,
                "$keys,%",
                "%, $keys",
                "%,$keys",
                "%, $keys,%",
                "%,$keys,%",
                cached,
                extra
            )
        }
        collector.emit(remoteResult)
    }
}
