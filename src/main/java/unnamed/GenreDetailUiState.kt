/*
 * Holds what a genre detail screen shows: the genre, its songs in raw and sorted form, display
 * sections and flattened items, the sort choice, loading flags and an error.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

data class GenreDetailUiState(
    val genre: Genre? = null,
    val songs: List<Song> = emptyList(),
    val sortedSongs: List<Song> = emptyList(),
    val displaySections: List<Any> = emptyList(),
    val flattenedItems: List<Any> = emptyList(),
    val sortOption: SortOption = SortOption.ARTIST,
    val isLoadingGenreName: Boolean = false,
    val isLoadingSongs: Boolean = false,
    val error: String? = null
)
