/*
 * Transform step that unpacks each value as a Pair of added and removed sets and re-emits the flow
 * built from them.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FetchDiffLambda(
    private val repository: ArtistRepository, private val limit: Int
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A value that is not a Pair throws ClassCastException here.
        val (added, removed) = value as Pair<Set<Any?>, Set<Any?>>
        collector.emitAll(
            TcJpSDbv.u3LFPdT6vF(
                TcJpSDbv.jf50prk(
                    SearchResultLambda(
                        repository, added, removed, limit
                    )
                ), CombineLambda()
            )
        )
    }
}
