/*
 * Forwards the repository's song stream for a given id to a collector; a null or blank id yields a
 * single null instead of a lookup.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class FetchLyricsLambda(private val owner: PlayerViewModel2) : suspend (FlowCollector<Song?>, String?) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Song?>, songId: String?) {
        val upstream = if (songId.isNullOrBlank()) flowOf<Song?>(null) else owner.repository.observeSongById(songId)
        collector.emitAll(upstream)
        return Unit
    }
}
