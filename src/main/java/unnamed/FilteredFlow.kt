package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

class FilteredFlow(
    val upstream: zIT8G7D<Any?>,
    val firstSource: Set<String>,
    val secondSource: Set<String>,
    val repository: MediaRepositoryImpl
) : zIT8G7D<Any?> {

    /**
     * Nothing runs until collect. Each collection wraps the collector in a new FilteredCollector.
     */
    override suspend fun collect(collector: NXWSZmc<Any?>) {
        val filtering = FilteredCollector(collector, firstSource, secondSource, repository)
        upstream.collect(filtering)
    }
}
