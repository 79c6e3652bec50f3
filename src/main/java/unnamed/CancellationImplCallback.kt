/*
 * Wraps a given instance as a three-argument callable that carries the name and JVM signature of
 * QLDi1l's onCancellationImplDoNotCall. When invoked, it forwards the cause, value and coroutine
 * context to QLDi1l.wnYEAW8.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to onCancellationImplDoNotCall, bound to the given channel.
class CancellationImplCallback(instance: Any?) : FunctionReferenceImpl(
    3, instance, QLDi1l::class.java, "onCancellationImplDoNotCall",
    "onCancellationImplDoNotCall(Ljava/lang/Throwable;Ljava/lang/Object;Lkotlin/coroutines/CoroutineContext;)V",
    0
), Function3<Throwable, Any?, CoroutineContext, Unit> {
    /**
     * Type erasure means the cast to QLDi1l<Any?> can't be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(cause: Throwable, value: Any?, ctx: CoroutineContext) {
        // receiver is the instance passed to the constructor; anything that isn't a QLDi1l fails
        // here with ClassCastException.
        QLDi1l.wnYEAW8(receiver as QLDi1l<Any?>, cause, value, ctx)
    }
}
