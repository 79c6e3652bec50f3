package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.StateFlow

/** The library's songs by id, by which PlayerViewModel resolves a media item to the song the library holds. */
class SongCache(val songsById: StateFlow<Map<String, Song>>)
