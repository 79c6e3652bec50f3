/*
 * Exposes only the song list from a flow of LibraryListState. Each collection collects the
 * upstream and forwards every state's subList through MappingCollector, with no filtering or
 * de-duplication.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.collections.immutable.ImmutableList as SubList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.LibraryListState as ListState

/** A library list's state: its songs. */
data class LibraryListState(val subList: SubList<Song>)

class MappingFlow2(private val upstream: Flow<ListState>) : Flow<SubList<Song>> {
    override suspend fun collect(collector: FlowCollector<SubList<Song>>) {
        upstream.collect(MappingCollector(collector))
    }

    class MappingCollector(private val downstream: FlowCollector<SubList<Song>>) : FlowCollector<ListState> {
        override suspend fun emit(listState: ListState) {
            // Runs inside the upstream's collect call, so a slow downstream also holds back the
            // upstream.
            downstream.emit(listState.subList)
        }
    }
}
