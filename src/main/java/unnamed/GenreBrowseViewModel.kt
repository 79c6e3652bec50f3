/*
 * Builds the genre screen's state from the route argument and the repository's song stream. The
 * decoded genre name is used twice: once at construction for the Genre and its colours, and then
 * as the filter on every emission of songsFlow. Each emission replaces songs and re-sorts them by
 * whatever sortOption the state holds at that moment. setSortOption only re-sorts the last list,
 * so a sort chosen before any songs arrive is kept and applied when they come. A failure in the
 * flow ends loading and stores its message in error.
 */
package unnamed

import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.data.model.Song
import java.net.URLDecoder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The genre screen's songs: the library's songs tagged with the genre named by the "genreId"
 * argument (URL-encoded by GenreDetailActivity.createIntent), in the chosen sort order.
 */
class GenreBrowseViewModel(
    songRepository: SongRepository2,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing argument becomes the empty string before decoding, and "+" decodes to a space, so
     * "Hip+Hop" yields "Hip Hop".
     */
    private val genreName = URLDecoder.decode(savedStateHandle.get<String>("genreId").orEmpty(), "UTF-8")

    private val _uiState = MutableStateFlow(GenreDetailUiState(isLoadingGenreName = true, isLoadingSongs = true))
    val uiState: StateFlow<GenreDetailUiState> = _uiState.asStateFlow()

    init {
        val light = GenreColors.INSTANCE.getPaletteFor(genreName, false)
        val dark = GenreColors.INSTANCE.getPaletteFor(genreName, true)
        // The genre name serves as both the id and the name.
        val genre = Genre(
            genreName, genreName, light.container.toArgb(), light.onContainer.toArgb(),
            dark.container.toArgb(), dark.onContainer.toArgb()
        )
        _uiState.update { it.copy(genre = genre, isLoadingGenreName = false) }
        viewModelScope.launch {
            // A song's genre is trimmed and compared ignoring case, so " rock" matches "Rock";
            // songs with a null genre never match.
            songRepository.songsFlow()
                .catch { e -> _uiState.update { it.copy(isLoadingSongs = false, error = e.localizedMessage ?: e.toString()) } }
                .collect { all ->
                    val songs = all.filter { it.genre?.trim().equals(genreName, ignoreCase = true) }
                    // The sort option is read inside update, so a sort chosen while songs were
                    // loading is applied here.
                    _uiState.update { it.copy(songs = songs, sortedSongs = sort(songs, it.sortOption), isLoadingSongs = false) }
                }
        }
    }

    /**
     * This only changes the order; the filtered songs stay as they are.
     */
    fun setSortOption(option: SortOption) {
        _uiState.update { it.copy(sortOption = option, sortedSongs = sort(it.songs, option)) }
    }

    /** Artist (then album and track), album (then disc and track) or title; case is ignored. */
    private fun sort(songs: List<Song>, option: SortOption): List<Song> = when (option) {
        // A song with no disc number counts as disc 1, so it sorts among the disc-1 tracks of its
        // album.
        SortOption.ALBUM -> songs.sortedWith(compareBy({ it.album.lowercase() }, { it.discNumber ?: 1 }, { it.trackNumber }))
        SortOption.TITLE -> songs.sortedBy { it.title.lowercase() }
        else -> songs.sortedWith(compareBy({ it.displayArtist.lowercase() }, { it.album.lowercase() }, { it.trackNumber }))
    }
}
