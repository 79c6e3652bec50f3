/*
 * Transform step that takes each StateCombination and re-emits the flow built from its flag, both
 * id sets and the captured query.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ApplyDiffLambda(
    private val repository: ArtistRepository, private val query: String
) : suspend (FlowCollector<Any?>, StateCombination) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: StateCombination) {
        // Component order matches DiffSetsLambda's construction: flag, ids, artistsIds.
        val (flag, ids, artistsIds) = value
        collector.emitAll(
            TcJpSDbv.u3LFPdT6vF(
                TcJpSDbv.jf50prk(
                    QueryEmitLambda(
                        repository, ids, artistsIds, flag, query
                    )
                ),
                FlowCollectLambda()
            )
        )
    }
}
