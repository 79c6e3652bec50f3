/*
 * Presents a nullable Int flow as Int by collecting it through TransformCollector, so nulls become
 * 0.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransformFlow(private val upstream: Flow<Int?>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(TransformCollector(collector))
    }
}
