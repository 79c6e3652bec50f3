/*
 * Singleton three-argument callable that carries the name and JVM signature of QLDi1l's
 * processResultSelectReceive and forwards its arguments to QLDi1l.K4jLa7u7eM3.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

// Unbound reference to the channel's processResultSelectReceive.
object ProcessResultSelectReceiveFunction : FunctionReferenceImpl(
    3, QLDi1l::class.java, "processResultSelectReceive",
    "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0
), Function3<QLDi1l<Any?>, Any?, Any?, Any?> {
    /**
     * No receiver is bound, so the channel arrives as the first argument.
     */
    override fun invoke(channel: QLDi1l<Any?>, argument: Any?, result: Any?): Any? {
        return QLDi1l.K4jLa7u7eM3(channel, argument, result)
    }
}
