package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

// Reference to onCancellationChannelResultImplDoNotCall, bound to the given channel;
// the channel result is unwrapped before the call.
class ChannelResultCancellationCallback(instance: Any?) : FunctionReferenceImpl(
    3, instance, QLDi1l::class.java, "onCancellationChannelResultImplDoNotCall",
    "onCancellationChannelResultImplDoNotCall-5_sEAP8(Ljava/lang/Throwable;Ljava/lang/Object;Lkotlin/coroutines/CoroutineContext;)V",
    0
), Function3<Throwable, jP1YH7<*>, CoroutineContext, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(e: Throwable, result: jP1YH7<*>, ctx: CoroutineContext) {
        // The signature suffix is part of the method's JVM name; keep it for equality. A bound
        // instance of another type fails here with ClassCastException.
        QLDi1l.Xg6F0kB90c(receiver as QLDi1l<Any?>, e, result.NXCFmqn566Ya(), ctx)
    }
}
