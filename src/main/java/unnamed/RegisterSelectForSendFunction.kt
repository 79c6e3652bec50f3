/*
 * Singleton callable that carries QLDi1l's registerSelectForSend name and signature and hands a
 * select and an element to the channel passed as the first argument.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

// Unbound reference to the channel's registerSelectForSend.
object RegisterSelectForSendFunction : FunctionReferenceImpl(
    3, QLDi1l::class.java, "registerSelectForSend",
    "registerSelectForSend(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0
), Function3<QLDi1l<Any?>, c9EF380jFRHB<*>, Any?, Unit> {
    override fun invoke(channel: QLDi1l<Any?>, select: c9EF380jFRHB<*>, element: Any?) {
        // Calls a member of the channel directly, where the receive registrars call a QLDi1l
        // static.
        channel.Mu4jb50Fn4r(select, element)
    }
}
