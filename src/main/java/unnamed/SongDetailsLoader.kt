package unnamed

import com.galtaria.mfbyy.data.model.Song

/** What PlayerViewModel loads for each song that becomes current (PlayerViewModel2: its artwork's colours), and keeps of it. */
interface SongDetailsLoader {
    suspend fun loadSongDetails(song: Song)

    /** Keeps what was loaded for at most [maxHistory] songs (trimRepository). */
    suspend fun trimToLimit(maxHistory: Int)
}
