package unnamed

import com.galtaria.mfbyy.data.model.Album

/**
 * Defaults describe the initial state: no album, no songs, not loading, no error.
 */
data class AlbumDetailUiState(
    val album: Album? = null,
    val songs: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
