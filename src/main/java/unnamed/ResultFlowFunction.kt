/*
 * Chooses the directory-filter flow for a pair of id sets and forwards every value it produces to
 * the collector.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class ResultFlowFunction(private val repository: MediaRepositoryImpl) {

    suspend operator fun invoke(
        collector: FlowCollector<MediaRepositoryImpl.CachedDirFilter>,
        pair: Pair<Set<String>, Set<String>>,
    ) {
        val oneDrive = pair.first
        val googleDrive = pair.second
        // With both sets empty, a single empty, false filter is emitted and remote changes are
        // never observed.
        val result = if (oneDrive.isEmpty() && googleDrive.isEmpty()) {
            flowOf(MediaRepositoryImpl.CachedDirFilter(emptyList(), false))
        } else {
            // conflate drops intermediate changes while filtering lags, so only the newest is
            // processed.
            val changes = repository.remoteDataSource.changes().conflate()
            FilteredFlow(changes, oneDrive, googleDrive, repository) as Flow<MediaRepositoryImpl.CachedDirFilter>
        }
        collector.emitAll(result)
    }
}
