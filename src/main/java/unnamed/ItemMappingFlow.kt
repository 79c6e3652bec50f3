/*
 * Converts each emitted list of song entities into nullable songs through SongMapper, one element
 * at a time.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ItemMappingFlow(private val source: Flow<List<SongEntity>>) : Flow<List<Song?>> {
   override suspend fun collect(collector: FlowCollector<List<Song?>>) {
      source.collect(ItemMappingCollector(collector))
   }
}
