/*
 * Wraps an upstream flow so that each item it emits reaches the collector as a boolean, by way of
 * PreferenceBooleanCollector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class MappedPreferenceFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    
    override suspend fun collect(collector: Emitter<Any?>) {
        // Each collect call starts a new upstream collection.
        upstream.collect(PreferenceBooleanCollector(collector))
    }
}
