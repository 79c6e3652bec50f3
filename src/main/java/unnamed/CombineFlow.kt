package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

class CombineFlow(private val flows: Array<Flow2<Any?>>) : Flow2<SettingsSnapshot> {
    override suspend fun collect(collector: Emitter<SettingsSnapshot>) {
        // The order of flows fixes the indices CombineTransform reads.
        combineFlows(
            collector,
            flows,
            ArrayFactory(flows),
            CombineTransform()
        )
    }
}
