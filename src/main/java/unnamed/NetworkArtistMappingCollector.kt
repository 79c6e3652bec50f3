package unnamed

import com.galtaria.mfbyy.data.model.Artist
import unnamed.ArtistEntity as NetworkArtist
import kotlinx.coroutines.flow.FlowCollector

/** Maps every emitted list of network artists to artists before passing it on. */
class NetworkArtistMappingCollector(private val downstream: FlowCollector<List<Artist?>>) : FlowCollector<List<NetworkArtist>> {
   override suspend fun emit(value: List<NetworkArtist>) {
      // Emits one list per incoming list, same size and order; empty lists stay empty.
      downstream.emit(value.map { networkArtist -> networkArtist.toArtist() })
   }
}
