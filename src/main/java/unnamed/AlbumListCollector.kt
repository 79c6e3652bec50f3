package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AlbumListCollector(private val viewModel: MusicLibraryViewModel) : FlowCollector<List<Album>> {

    override suspend fun emit(value: List<Album>) {
        return collectAlbums(value)
    }

    suspend fun collectAlbums(list: List<Album>) {
        // Sorting runs on Dispatchers.IO, and only the finished result is written to
        // albumList.
        val sortedList = withContext(Dispatchers.IO, ArtistListAction(viewModel, list))
        viewModel.albumList.value = sortedList
        return Unit
    }
}
