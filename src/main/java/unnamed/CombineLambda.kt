/*
 * Casts the second argument to zIT8G7D and emits all of it into the emitter.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D
import kotlinx.coroutines.flow.emitAll

class CombineLambda : suspend (NXWSZmc<Any?>, Any?) -> Unit {
    override suspend fun invoke(
        emitter: NXWSZmc<Any?>,
        flow: Any?,
    ) = emitter.emitAll(flow as zIT8G7D<Any?>)
}
