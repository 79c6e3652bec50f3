/*
 * Turns a possibly null NetworkMode into a connectivity value through the view model, passes it to
 * the repository's setCategoryDownloaded, and re-emits that flow's album lists until it ends.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ResolveStorageKeyAction(private val viewModel: MusicLibraryViewModel) : suspend (FlowCollector<List<Album>?>, NetworkMode?) -> Unit {

    override suspend fun invoke(p1: FlowCollector<List<Album>?>, p2: NetworkMode?) =
        p1.emitAll(viewModel.libraryRepository.setCategoryDownloaded(viewModel.resolveConnectivityFor(p2)))
}
