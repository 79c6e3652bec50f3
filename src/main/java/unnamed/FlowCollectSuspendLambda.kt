/*
 * Turns a collector and a pair of string sets into a remote filtered flow and emits it into that
 * collector. Each invoke copies the captured repository and search config into a new instance,
 * stores its arguments there and runs invokeSuspend at once. invokeSuspend asks the repository for
 * a directory list and a flag, then filters the remote source with them and the indexed search
 * config. It drops consecutive repeats and wraps the result in TransformedFlow.
 */
package unnamed

import java.util.List
import java.util.Set

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function3

class FlowCollectSuspendLambda(
    continuation: Continuation<Any?>?,
    val repository: ArtistRepository,
    val searchConfig: SearchConfig
) : opKr045ib(3, continuation), Function3<Any?, Any?, Any?, Any?> {
    var label = 0
    var collectorArg: Any? = null
    var pairSet: Any? = null

    override fun invoke(collector: Any?, pair: Any?, continuation: Any?): Any? {
        return invoke(collector as NXWSZmc<Any?>, pair, continuation as Continuation<Any?>?)
    }

    fun invoke(collector: NXWSZmc<Any?>, pair: Any?, continuation: Continuation<Any?>?): Any? {
        val s = FlowCollectSuspendLambda(continuation as Continuation<Any?>?, repository, searchConfig)
        s.collectorArg = collector
        s.pairSet = pair
        return s.invokeSuspend(vke488gsd8.vqz2DWT)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val collector = collectorArg as NXWSZmc<Any?>
        val pair = pairSet as W30zBDh6N<*, *>
        if (label != 0) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        SEO7wIv3Z9U3.fQJRAN7Ss(result)
        val leftArtists = pair.vqz2DWT() as Set<String>
        val leftDirties = pair.fQJRAN7Ss() as Set<String>
        val fetched = repository.fetchSetsAndFlags(leftArtists, leftDirties) as W30zBDh6N<*, *>
        val leftDirs = fetched.vqz2DWT() as List<String>
        val leftFlag = fetched.fQJRAN7Ss() as Boolean
        val remote = repository.remoteDataSource.filter(leftDirs, leftFlag, repository.toSourceIndex(searchConfig))
        // distinctUntilChanged passes an emission on only when it differs from the one before, so
        // identical remote results in a row reach the collector once.
        val upstream = FlowKtFacade.distinctUntilChanged(remote)
        FlowKtFacade.emitAll(collector, TransformedFlow(upstream, repository))
        return vke488gsd8.vqz2DWT
    }
}
