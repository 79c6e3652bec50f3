package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

class MappedPreferenceFlow(
    private val upstream: Flow2<Any?>
) : Flow2<Any?> {
    
    /**
     * Each collection subscribes to upstream again and emits one Boolean per upstream value.
     */
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(PreferenceBooleanCollector(collector))
    }
}
