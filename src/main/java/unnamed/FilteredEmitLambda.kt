/*
 * Emits one songs flow for a local and a remote id set. fetchSetsAndFlags returns a result whose
 * first part becomes the directory list and whose second part becomes the hasSalt flag, and both
 * go to remoteDataSource.songsFlow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FilteredEmitLambda(
    private val mediaRepository: MediaRepositoryImpl,
    private val local: Set<String>,
    private val remote: Set<String>
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend operator fun invoke(emitter: FlowCollector<Any?>) =
        mediaRepository.fetchSetsAndFlags(local, remote)
            .let { result ->
                val intersection = result.first
                val hasSalt = result.second
                mediaRepository.remoteDataSource
                    .songsFlow(intersection, hasSalt)
                    .let { emitter.emit(it) }
            }
}
