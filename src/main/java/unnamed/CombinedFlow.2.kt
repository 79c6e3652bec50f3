package unnamed

import kotlinx.coroutines.flow.FlowCollector as NXWSZmc
import kotlinx.coroutines.flow.Flow as zIT8G7D

class CombinedFlow(
    private val flows: Array<zIT8G7D<Int>>,
) : zIT8G7D<Int> {
    override suspend fun collect(collector: NXWSZmc<Int>) {
        // Passes the flows with a per-flow slot array factory and slot-0 emitter.
        combineFlows(
            collector,
            flows,
            IntArrayFactory(flows),
            ZipSuspendLambda(),
        )
    }
}
