/*
 * Casts the second argument to Flow and emits all of it into the emitter.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll

class CombineLambda : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(
        emitter: FlowCollector<Any?>,
        flow: Any?,
    ) = emitter.emitAll(flow as Flow<Any?>)
}
