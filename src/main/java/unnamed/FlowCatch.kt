@file:JvmName("FlowCatch")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

// Flow.catch under a name Java can call (`catch` is a Java keyword); FlowKtFacade.catchFlow uses it.
fun <T> catchFlow(source: Flow<T>, action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = source.catch(action)
