package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song

/** An album screen's state beside the player's: the album, its songs, loading, error, what plays. */
data class PlayerState2(
    val album: Album? = null,
    val songs: List<Song> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val song: Song? = null,
    val isPlaying: Boolean = false
)
