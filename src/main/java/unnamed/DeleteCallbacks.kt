package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope

/** What a screen that deletes songs hands the removal: its scope, and where messages and deletions go. */
interface DeleteCallbacks {
    val scope: CoroutineScope
    fun onMessage(message: String)
    fun onIdDeleted(songId: String)
    fun onSongDeleted(song: Song)
}
