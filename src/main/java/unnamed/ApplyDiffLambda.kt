/*
 * Transform step that takes each StateCombination and re-emits the flow built from its flag, both
 * id sets and the captured query.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest

class ApplyDiffLambda(
    private val repository: MediaRepositoryImpl, private val query: String
) : suspend (FlowCollector<Any?>, StateCombination) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, value: StateCombination) {
        // Component order matches DiffSetsLambda's construction: flag, ids, artistsIds.
        val (flag, ids, artistsIds) = value
        collector.emitAll(
            flow(
                QueryEmitLambda(
                    repository, ids as Set<String>, artistsIds as Set<String>, flag as Boolean, query
                )
            ).transformLatest(FlowCollectLambda<List<Song>>())
        )
    }
}
