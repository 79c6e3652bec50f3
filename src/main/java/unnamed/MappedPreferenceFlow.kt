package unnamed

import kotlinx.coroutines.flow.Flow as Flow2

class MappedPreferenceFlow(
    private val upstream: Flow2
) : Flow2 {
    
    /**
     * Each collection subscribes to upstream again and emits one Boolean per upstream value.
     */
    override suspend fun collect(collector: Emitter) {
        upstream.collect(PreferenceBooleanCollector(collector))
    }
}
