package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The library DAO the music repository reads and writes through: the songs, their search, the
 * search history, and the artists.
 */
interface MusicDao : SongDao, SearchHistoryDao, ArtistDao {
    /** The songs whose title or artist contains [query], again whenever the songs table changes. */
    fun searchSongs(query: String): Flow<List<SongEntity>>

    /** Drops the song of [id] with its artist links. */
    suspend fun deleteById(id: Long)

    /** Every stored song as the device capabilities screen reads it. */
    suspend fun getStage(): List<SongRow>
}
