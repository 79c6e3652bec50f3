/*
 * Emits one songs flow for a local and a remote id set. fetchSetsAndFlags returns a result whose
 * vqz2DWT part becomes the song list and whose fQJRAN7Ss part becomes the hasSalt flag, and both
 * go to remoteDataSource.songsFlow.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector as NXWSZmc

class FilteredEmitLambda(
    private val mediaRepository: MediaRepositoryImpl,
    private val local: Set<Long>,
    private val remote: Set<Long>
) : suspend NXWSZmc.() -> Unit {
    override suspend operator fun invoke(emitter: NXWSZmc) =
        mediaRepository.fetchSetsAndFlags(local, remote)
            .let { result ->
                val intersection = result.vqz2DWT() as List<Song>
                // A null or non-Boolean component throws here instead of falling back to a
                // default.
                val hasSalt = result.fQJRAN7Ss() as Boolean
                mediaRepository.remoteDataSource
                    .songsFlow(intersection, hasSalt)
                    .let { emitter.emit(it) }
            }
}
