package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each emitted list of entries to the set of their keys.
 */
class KeyMappingFlow(
    private val upstream: Flow<List<MediaItemEntry>>
) : Flow<Set<String>> {

    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        upstream.collect {
            // An empty list still emits, as an empty set, and toSet drops duplicate keys.
            val mapped = it.asSequence().map(KeyLambdaHolder.instance)
            val keys: Set<String> = mapped.toSet()
            collector.emit(keys)
        }
    }
}
