/*
 * Int flow that hands all collection to combineFlows over the source flows.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class CombinedFlow(
    private val flows: Array<Flow<Int>>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each collect call builds a fresh IntArrayFactory and ZipSuspendLambda.
        combineFlows(
            collector,
            flows,
            IntArrayFactory(flows),
            ZipSuspendLambda(),
        )
    }
}
