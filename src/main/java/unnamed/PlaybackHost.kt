package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope

/** What MusicPlayer's random and liked-songs actions ask of the screen that runs them. */
interface PlaybackHost {
    val scope: CoroutineScope

    /** The library's network filter: which songs the actions may pick from. */
    suspend fun networkMode(): SearchConfig

    /** Plays the songs an action has picked, as a queue named [queueName]. */
    fun onQueueResolved(songs: List<Song>, queueName: String)

    suspend fun artists(): List<Artist>

    suspend fun albums(): List<Album>
}
