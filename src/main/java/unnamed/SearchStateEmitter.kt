package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Hands each of the search tab's result states on to [downstream], as SearchStateCollector collects them. */
class SearchStateEmitter(private val downstream: FlowCollector<SongResults>) : FlowCollector<SongResults> {
    override suspend fun emit(value: SongResults) = downstream.emit(value)
}
