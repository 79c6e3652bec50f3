/*
 * Forwards upstream boolean values to collectors through a PreferenceBooleanDefaultEmitter
 * wrapper.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

class DelegatingFlow(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: Emitter<Boolean>) {
        upstream.collect(PreferenceBooleanDefaultEmitter(collector as Emitter<Any?>))
    }
}
