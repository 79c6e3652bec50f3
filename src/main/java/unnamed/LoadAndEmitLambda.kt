/*
 * Serves as a flow body that loads sort options for the captured song and emits that one result,
 * possibly null.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector

class LoadAndEmitLambda(
    val viewModel: PlayerViewModel,
    val song: Song
) : suspend (FlowCollector<SortOptionsSnapshot?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<SortOptionsSnapshot?>) {
        collector.emit(viewModel.loadSortOptions(song))
    }
}
