package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class SongUpdateLambda(val viewModel: PlayerViewModel) :
    suspend (FlowCollector<SortOptionsSnapshot?>, Song) -> Unit {
    /**
     * Each song gets a one-item inner flow; emitAll returns only after that single value reaches
     * the collector.
     */
    override suspend fun invoke(collector: FlowCollector<SortOptionsSnapshot?>, song: Song) {
        // Forwards whatever is loaded for the given song to the downstream collector
        collector.emitAll(flow<SortOptionsSnapshot?>(LoadAndEmitLambda(viewModel, song)))
    }
}
