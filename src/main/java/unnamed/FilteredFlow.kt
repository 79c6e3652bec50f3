/*
 * Wraps an upstream flow so that each collection sends its values through a new FilteredCollector,
 * which shares the same two sets and repository.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class FilteredFlow(
    val upstream: Flow<Any?>,
    val firstSource: Set<String>,
    val secondSource: Set<String>,
    val repository: MediaRepositoryImpl
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val filtering = FilteredCollector(collector, firstSource, secondSource, repository)
        upstream.collect(filtering)
    }
}
