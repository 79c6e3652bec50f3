package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

class FlowCollectLambda3 {
    // Forwards every value of the given flow to the collector
    suspend fun invoke(source: Emitter<Any?>, value: Any?) {
        // Throws ClassCastException unless value is a Flow2; element type goes unchecked.
        emitAll(source, value as Flow2<Any?>)
    }

}
