/*
 * Unpacks a Pair holding two id sets and builds a flow that runs FilteredEmitLambda on them,
 * reshaped by FlowTransformLambda through transformLatest. That flow is then forwarded to the
 * emitter through emitAll.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlin.Pair

class ZipSubscribeLambda(
    private val mediaRepository: MediaRepositoryImpl
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend operator fun invoke(
        emitter: FlowCollector<Any?>,
        pair: Any?
    ) {
        val sets = pair as Pair<*, *>
        // The first component is taken as local and the second as remote, matching
        // FilteredEmitLambda's parameter order.
        val local = sets.first as Set<String>
        val remote = sets.second as Set<String>
        val flow2 = flow(FilteredEmitLambda(mediaRepository, local, remote))
            .transformLatest(FlowTransformLambda())
        emitter.emitAll(flow2)
    }
}
