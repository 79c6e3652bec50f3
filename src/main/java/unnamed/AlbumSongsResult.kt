package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song

/** The albums of a selection that were resolved, their songs in order, and whether albums past the limit were left out. */
data class AlbumSongsResult(val albums: List<Album>, val songs: List<Song>, val truncated: Boolean)
