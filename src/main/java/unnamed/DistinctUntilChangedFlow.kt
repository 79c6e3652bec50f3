/*
 * Re-emits upstream values, skipping each one whose selected key the supplied function deems
 * equivalent to the last emitted key; each collect call tracks its own last key.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// The library's own sentinel is internal: a private one stands for it.
private val UNINITIALIZED = Any()

class DistinctUntilChangedFlow<T>(
    @JvmField val upstream: Flow<T>,
    @JvmField val keySelector: (T) -> Any?,
    @JvmField val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        var lastKey: Any? = UNINITIALIZED
        upstream.collect { value ->
            val key = keySelector(value)
            // The first value always passes, since the sentinel matches no key, not even null; for
            // example, keys 1, 1, 2 emit the first and third values.
            if (lastKey === UNINITIALIZED || !areEquivalent(lastKey, key)) {
                lastKey = key
                collector.emit(value)
            }
        }
    }
}
