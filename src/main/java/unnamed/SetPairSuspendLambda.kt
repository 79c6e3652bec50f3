/*
 * Combines two string sets into one value by passing them to wr4fgeqH.vqz2DWT. invoke casts the
 * untyped arguments and hands them to create, which stores them on a new instance and runs
 * invokeSuspend at once, so the fields of the instance that received the call stay unset.
 */
package unnamed

import java.util.Set

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

class SetPairSuspendLambda(continuation: Continuation<Any?>?) : opKr045ib(3, continuation), Function3<Any?, Any?, Any?, Any?> {
    var label = 0
    var firstArg: Any? = null
    var secondArg: Any? = null

    override fun invoke(first: Any?, second: Any?, continuation: Any?): Any? {
        return create(first as Set<String>, second as Set<String>, continuation as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val firstSet = firstArg as Set<String>
        val secondSet = secondArg as Set<String>
        if (label != 0) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        SEO7wIv3Z9U3.fQJRAN7Ss(result)
        return wr4fgeqH.vqz2DWT(firstSet, secondSet)
    }

    /**
     * Because every call builds its own instance, concurrent invocations never share argument
     * fields.
     */
    fun create(first: Set<String>, second: Set<String>, continuation: Continuation<Any?>): Any? {
        val s = SetPairSuspendLambda(continuation as Continuation<Any?>?)
        s.firstArg = first
        s.secondArg = second
        return s.invokeSuspend(vke488gsd8.vqz2DWT)
    }
}
