package unnamed

import androidx.media3.session.MediaController
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope

/** What the play and queue actions (MusicPlayer, PlayerViewModel3) and PlayerViewModel ask of the player that runs them. */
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

    // What PlayerViewModel, the controller's coordinator, asks of the screen that runs it.
    fun showPlayer()

    fun mediaController(): MediaController?

    fun onVolumeChanged(volume: Float)

    fun uiState(): PlayerState

    fun updateUiState(update: (PlayerState) -> PlayerState)

    fun dispatchVisualizer()

    /** Switches the queue's shuffle (the controller's own shuffle stays off). */
    fun playRandom()

    fun onTrackChanged()

    /** Playback was stopped at the end of the track the sleep timer remembers (PlaybackUpdate): its end-of-track mode is over. */
    fun onStart()
}
