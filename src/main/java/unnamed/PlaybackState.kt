package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.collections.immutable.ImmutableList

/** What PlaybackViewModel watches and resets: whether playback is on, its song, queue, position, buffering and error. */
data class PlaybackState(
    val isActive: Boolean = false,
    val currentSong: Song? = null,
    val currentSongId: String = "",
    val queue: ImmutableList<Song> = emptySongList(),
    val positionMs: Long = 0L,
    val isBuffering: Boolean = false,
    val errorMessage: String? = null
)
