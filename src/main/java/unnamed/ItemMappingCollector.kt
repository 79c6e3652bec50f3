package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector

/** Maps every emitted list of song entities to songs before passing it on. */
class ItemMappingCollector(private val downstream: FlowCollector<List<Song?>>) : FlowCollector<List<SongEntity>> {
   override suspend fun emit(value: List<SongEntity>) {
      // Emits one list per incoming list, keeping size and order; elements may be null.
      downstream.emit(value.map { entity -> SongMapper.toSong(entity) })
   }
}
