/*
 * Converts each list of network artists from the source into artists via toArtist, keeping order
 * and size; entries may be null.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Artist
import unnamed.ArtistEntity as NetworkArtist
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NetworkArtistMappingFlow(private val source: Flow<List<NetworkArtist>>) : Flow<List<Artist?>> {
   override suspend fun collect(collector: FlowCollector<List<Artist?>>) {
      source.collect(NetworkArtistMappingCollector(collector))
   }
}
