package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Flow whose lists of songs are mapped through [MagicSongListMappingCollector] on collection. */
class MagicSongMappedFlow<T>(
    private val upstream: Flow<List<MagicResultResponse.MagicSong>>
) : Flow<List<T>> {
    override suspend fun collect(collector: Emitter<List<T>>) {
        // Each collect re-collects upstream, so the mapping reruns for every collector.
        upstream.collect(MagicSongListMappingCollector(collector))
    }
}
