/*
 * Packs two string sets, a flag and a StorageType2 into an ArtistRepository.PageRequest. invoke
 * casts its untyped arguments, and create places them on a new instance before calling
 * invokeSuspend. invokeSuspend reads the typed values back and returns the request without
 * suspending.
 */
package unnamed

import java.util.Set

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function5

class SetPairFlagSuspendLambda(continuation: Continuation<Any?>?) :
    opKr045ib(5, continuation), Function5<Any?, Any?, Any?, Any?, Any?, Any?> {
    var label = 0
    var flagArg: Boolean = false
    var firstArg: Any? = null
    var storageArg: Any? = null
    var secondArg: Any? = null

    /**
     * The third argument is the flag and the fourth is the storage type. An argument of the wrong
     * type throws ClassCastException in these casts.
     */
    override fun invoke(first: Any?, second: Any?, flag: Any?, storageType: Any?, continuation: Any?): Any? {
        return create(
            first as Set<String>,
            second as Set<String>,
            flag as Boolean,
            storageType as StorageType2,
            continuation as Continuation<Any?>
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        val artistsA = firstArg as Set<String>
        val artistsB = secondArg as Set<String>
        val flag = flagArg
        val storageType = storageArg as StorageType2
        if (label != 0) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        SEO7wIv3Z9U3.fQJRAN7Ss(result)
        // The second set is passed as the request's second field, the same position it had in
        // invoke.
        return ArtistRepository.PageRequest(artistsA, artistsB, flag, storageType)
    }

    fun create(
        first: Set<String>,
        second: Set<String>,
        flag: Boolean,
        storageType: StorageType2,
        continuation: Continuation<Any?>
    ): Any? {
        val s = SetPairFlagSuspendLambda(continuation as Continuation<Any?>?)
        s.firstArg = first
        s.secondArg = second
        s.flagArg = flag
        s.storageArg = storageType
        return s.invokeSuspend(vke488gsd8.vqz2DWT)
    }
}
