/*
 * Looks up the phase list and offline flag for two id sets, then emits one remote search result
 * run with the given limit.
 */
package app

import unnamed.MediaRepositoryImpl
import kotlinx.coroutines.flow.FlowCollector

class SearchResultLambda(
    private val repository: MediaRepositoryImpl,
    private val localIds: Set<String>,
    private val activeIds: Set<String>,
    private val limit: Int
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<Any?>) {
        val (phase, offline) = repository.fetchSetsAndFlags(localIds, activeIds)
        // This emits exactly once, and because the result is typed Any?, collectors must cast it
        // themselves.
        emitter.emit(repository.remoteDataSource.search(limit, phase, offline))
    }
}
