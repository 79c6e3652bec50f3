/*
 * Turns a StablePlayerState flow into a flow of each state's currentSong, which may be null; each
 * collect collects upstream again through an anonymous collector.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 映射流：从stablePlayerState到song
 */
class MappingFlow(private val upstream: Flow<StablePlayerState>) : Flow<Song?> {
    override suspend fun collect(collector: FlowCollector<Song?>) {
        upstream.collect(object : FlowCollector<StablePlayerState> {
            override suspend fun emit(value: StablePlayerState) {
                collector.emit(value.currentSong)
            }
        })
    }
}
