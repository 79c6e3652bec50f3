/*
 * Transform step that unpacks each value as a Pair of added and removed sets and re-emits the flow
 * built from them.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import app.SearchResultLambda
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

class FetchDiffLambda(
    private val repository: MediaRepositoryImpl, private val limit: Int
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        // A value that is not a Pair throws ClassCastException here.
        val (added, removed) = value as Pair<Set<String>, Set<String>>
        collector.emitAll(
            flow(
                SearchResultLambda(
                    repository, added, removed, limit
                )
            ).transformLatest(CombineLambda())
        )
    }
}
