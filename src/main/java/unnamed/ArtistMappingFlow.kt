/*
 * Exposes a flow of artist list items built from a flow of artist lists, mapping each emitted list
 * when collected.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Artist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ArtistMappingFlow(private val source: Flow<List<Artist>>) : Flow<List<ListItem>> {
   override suspend fun collect(collector: FlowCollector<List<ListItem>>) {
      source.collect(ArtistMappingCollector(collector))
   }
}
