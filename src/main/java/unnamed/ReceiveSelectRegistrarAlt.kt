/*
 * Singleton callable that carries QLDi1l's registerSelectForReceive name and signature and passes
 * a channel, select and argument to QLDi1l.IiukHF9.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

// Unbound reference to the channel's registerSelectForReceive.
object ReceiveSelectRegistrarAlt : FunctionReferenceImpl(
    3, QLDi1l::class.java, "registerSelectForReceive",
    "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
), Function3<QLDi1l<Any?>, c9EF380jFRHB<*>, Any?, Unit> {
    /**
     * The channel comes in as the first argument because no receiver is bound.
     */
    override fun invoke(channel: QLDi1l<Any?>, select: c9EF380jFRHB<*>, argument: Any?) {
        QLDi1l.IiukHF9(channel, select, argument)
    }
}
