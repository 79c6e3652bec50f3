/*
 * Search-state flow that wraps the downstream collector in a SearchStateEmitter each time it is
 * collected.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.SongResults as SearchState

class SearchStateCollector(
    private val upstream: Flow<SearchState>
) : Flow<SearchState> {

    override suspend fun collect(collector: FlowCollector<SearchState>) {
        upstream.collect(SearchStateEmitter(collector))
    }
}
