package unnamed

import com.galtaria.mfbyy.data.model.Artist
import kotlinx.coroutines.flow.FlowCollector

/** Wraps every artist of an emitted list into a list item before passing it on. */
class ArtistMappingCollector(private val downstream: FlowCollector<List<ListItem>>) : FlowCollector<List<Artist>> {
   override suspend fun emit(value: List<Artist>) {
      // Each artist becomes one list item in the same order; empty lists stay empty.
      downstream.emit(value.map { artist -> ListItem.ArtistItem(artist) })
   }
}
