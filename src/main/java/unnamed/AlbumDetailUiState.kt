/*
 * Holds the album, its songs, a loading flag and an optional error message for one album detail
 * screen.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song

data class AlbumDetailUiState(
    val album: Album? = null,
    val songs: List<Song> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
