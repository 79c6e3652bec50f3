package unnamed

import com.galtaria.mfbyy.data.model.Song

/** What PlayerViewModel loads for each song that becomes current (PlayerViewModel2: its artwork's colours). */
fun interface SongDetailsLoader {
    suspend fun loadSongDetails(song: Song)
}
