/*
 * Extension helpers that collect flows through FlowKtFacade, either in a new coroutine of a given
 * scope or in the caller's own coroutine.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import unnamed.FlowKtFacade

fun <T> Flow<T>.launchCollect(scope: CoroutineScope): Job = scope.launch {
    // The current continuation goes straight to FlowKtFacade.collect, whose return value either
    // finishes the call or signals suspension.
    suspendCoroutineUninterceptedOrReturn<Unit> { FlowKtFacade.collect(this@launchCollect, it) }
}

suspend fun <T> Flow<T>.collectWithTransform(transform: suspend (T) -> Unit) {
    suspendCoroutineUninterceptedOrReturn<Unit> {
        // buffer(0) gives a rendezvous buffer, so upstream suspends until the collector takes each
        // transformed value.
        FlowKtFacade.collect(FlowKtFacade.mapLatest(this, transform as Function2<Any?, Any?, Any?>).buffer(0), it)
    }
}

suspend fun <T> FlowCollector<T>.collectInto(flow: Flow<T>) {
    FlowKtFacade.ensureActive(this)
    flow.collect(this)
}

// Collects every value and discards it.
suspend fun <T> Flow<T>.collectIgnoring() {
    collect { }
}
