/*
 * Flattening transform step that re-emits every item of each incoming value; a non-Flow value
 * throws ClassCastException.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlowTransformLambda : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        collector.emitAll(value as Flow<Any?>)
    }
}
