package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits each list state's subList, one per upstream value, without filtering or dropping repeats.
 */
class MappingFlow2(private val upstream: Flow<ListState>) : Flow<SubList> {
    override suspend fun collect(collector: FlowCollector<SubList>) {
        upstream.collect(MappingCollector(collector))
    }

    class MappingCollector(private val downstream: FlowCollector<SubList>) : FlowCollector<ListState> {
        override suspend fun emit(listState: ListState) {
            downstream.emit(listState.subList)
        }
    }
}
