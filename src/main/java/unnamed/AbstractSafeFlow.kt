/*
 * Runs a subclass's doCollect against a SafeCollector built from the caller's collector and
 * current coroutine context, then calls releaseIntercepted in finally, on normal return or
 * exception.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow

abstract class AbstractSafeFlow : Flow<Any?> {
    abstract suspend fun doCollect(emitter: FlowCollector<Any?>)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(
            collector = collector,
            collectContext = coroutineContext,
        )

        try {
            doCollect(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
