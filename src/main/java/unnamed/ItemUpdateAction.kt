/*
 * Takes a collector and an ItemRequest, splits the request into its three components, and re-emits
 * every value of the repository's itemFlow for them; emitAll suspends until that flow completes.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song as ProgressUpdate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ItemUpdateAction(private val viewModel: MusicLibraryViewModel) : suspend (FlowCollector<ProgressUpdate?>, ItemRequest) -> Unit {

    override suspend fun invoke(p1: FlowCollector<ProgressUpdate?>, p2: ItemRequest) {
        val request = p2
        val (first, second, third) = request
        return p1.emitAll(viewModel.libraryRepository.itemFlow(first, second, third))
    }
}
