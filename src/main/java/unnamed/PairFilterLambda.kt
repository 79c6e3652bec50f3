/*
 * Acts as a suspend function over a collector and a pair of sets: it resolves the sets through the
 * repository, opens a paged song query, and forwards its mapped lists while skipping consecutive
 * equal ones.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll

/** Runs the page query for each pair of sets and re-emits its mapped results. */
class PairFilterLambda<T>(
    private val repository: MediaRepositoryImpl,
    private val searchConfig: NetworkMode,
    private val pageSize: Int
) : suspend (Emitter<List<T>>, Pair<Set<String>, Set<String>>) -> Unit {
    override suspend operator fun invoke(
        collector: Emitter<List<T>>,
        pair: Pair<Set<String>, Set<String>>
    ) {
        val upstreamSet = pair.first
        val filterSet = pair.second
        val (cached, extra) = repository.fetchSetsAndFlags(upstreamSet, filterSet)

        val pager = repository.remoteDataSource.getSongsPage(
            cached,
            extra,
            repository.toSourceIndex(searchConfig),
            pageSize
        )

        // Mapping runs before the distinct check, so repeats are judged on the mapped lists rather
        // than the raw song responses.
        collector.emitAll(MagicSongMappedFlow<T>(pager).distinctUntilChanged())
    }
}
