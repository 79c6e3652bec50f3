package unnamed

import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as Emitter

/** Flow whose lists of songs are mapped through [MagicSongListMappingCollector] on collection. */
class MagicSongMappedFlow<T>(
    private val upstream: Flow2<List<MagicResultResponse.MagicSong>>
) : Flow2<List<T>> {
    override suspend fun collect(collector: Emitter<List<T>>) {
        // Each collect re-collects upstream, so the mapping reruns for every collector.
        upstream.collect(MagicSongListMappingCollector(collector))
    }
}
