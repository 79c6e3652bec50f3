/*
 * Casts the second argument to zIT8G7D and hands it, with the emitter, to TcJpSDbv.N7eJnTOC.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

class CombineLambda : suspend (NXWSZmc, Any?) -> Unit {
    override suspend fun invoke(
        emitter: NXWSZmc,
        flow: Any?,
    ) = TcJpSDbv.N7eJnTOC(emitter, flow as zIT8G7D)
}
