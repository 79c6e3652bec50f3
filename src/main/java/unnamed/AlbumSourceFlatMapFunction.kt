/*
 * Unpacks a NetworkMode and Int pair, observes the matching albums from the owner's library
 * repository, and relays that flow into the given collector.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class AlbumSourceFlatMapFunction(
    private val owner: MusicLibraryViewModel
) {
    suspend operator fun invoke(collector: FlowCollector<List<Album>>, pair: Pair<NetworkMode, Int>) {
        val params = pair
        val connection = params.first
        val networkMode = params.second
        val flow = owner.libraryRepository.observeAlbums(connection, networkMode)
        collector.emitAll(flow)
    }
}
