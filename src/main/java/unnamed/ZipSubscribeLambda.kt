/*
 * Unpacks a W30zBDh6N holding two id sets and builds a flow that runs FilteredEmitLambda on them,
 * reshaped by FlowTransformLambda through TcJpSDbv.u3LFPdT6vF. That flow is then forwarded to the
 * emitter through TcJpSDbv.N7eJnTOC.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlin.Pair as W30zBDh6N

class ZipSubscribeLambda(
    private val mediaRepository: MediaRepositoryImpl
) : suspend NXWSZmc.(Any?) -> Unit {
    override suspend operator fun invoke(
        emitter: NXWSZmc,
        pair: Any?
    ) {
        val sets = pair as W30zBDh6N<*, *>
        // The first component is taken as local and the second as remote, matching
        // FilteredEmitLambda's parameter order.
        val local = sets.first as Set<Long>
        val remote = sets.second as Set<Long>
        val flow2 = TcJpSDbv.u3LFPdT6vF(
            TcJpSDbv.jf50prk(FilteredEmitLambda(mediaRepository, local, remote)),
            FlowTransformLambda()
        )
        TcJpSDbv.N7eJnTOC(emitter, flow2)
    }
}
