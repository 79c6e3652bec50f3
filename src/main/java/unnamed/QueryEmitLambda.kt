package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Emits the query flow matching the search text, or all results when the text is "unknown". */
class QueryEmitLambda(
    private val repository: ArtistRepository,
    private val upstreamSet: Set<String>,
    private val filterSet: Set<String>,
    private val isMock: Boolean,
    private val searchText: String
) : suspend (Emitter<Any>) -> Unit {
    override suspend operator fun invoke(collector: Emitter<Any>) {
        val (cached, extra) = repository.fetchSetsAndFlags(upstreamSet, filterSet)
        // In mock mode searchText is ignored and the literal key Mock is searched.
        val keys = if (isMock) "Mock" else searchText
        // Case-insensitive, so "Unknown" also fetches by ids.
        val remoteResult = if (keys.equals("unknown", ignoreCase = true)) {
            repository.remoteDataSource.getSongsByIds(cached, extra)
        } else {
            // Patterns match keys as first, last or middle entry of a comma-separated value, with
            // or without a space.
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
