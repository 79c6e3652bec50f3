package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter
import kotlinx.coroutines.flow.emitAll

class FlowCollectLambda3 {
    // Forwards every value of the given flow to the collector
    suspend fun invoke(source: Emitter<Any?>, value: Any?) {
        // Throws ClassCastException unless value is a Flow; element type goes unchecked.
        source.emitAll(value as Flow<Any?>)
    }

}
