package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter
import kotlinx.coroutines.flow.emitAll

class FlowCollectAction {
    // Forwards every value of the given flow to the collector
    suspend fun invoke(source: Emitter<Any?>, value: Any?) {
        // A null value fails this non-null cast before anything is emitted.
        source.emitAll(value as Flow<Any?>)
    }
}
