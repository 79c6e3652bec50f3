package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope

/** What the play and queue actions (MusicPlayer, PlayerViewModel3) ask of the player that runs them. */
interface PlaybackCallbacks {
    val scope: CoroutineScope

    /** Queues [songs] under [queueName] and plays from [startSong]. */
    fun playSongs(songs: List<Song>, startSong: Song, queueName: String, playlistId: String?)

    fun playQueue(songs: List<Song>, startSong: Song, queueName: String)

    fun onPlaybackStarted()

    fun addNext(song: Song)

    fun addToQueue(song: Song)

    fun emitMessage(message: String)

    /** The ids of the songs now marked as favourites. */
    fun favoriteIds(): Set<String>

    fun onDone()
}
