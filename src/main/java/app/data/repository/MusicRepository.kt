package app.data.repository

import app.song.SongCallback
import com.galtaria.mfbyy.data.model.Song
import unnamed.Lyrics

/** Where SongViewModel loads a song's lyrics from; [callback] hears how the load goes. */
interface MusicRepository {
    suspend fun fetchLyrics(song: Song, callback: SongCallback): Lyrics?
}
