package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * The library DAO of the songs, albums and artists tables as PixelPlayDatabase hands it out.
 */
interface SongDao : PageLoader {
    /** The stored songs, again whenever the songs table changes. */
    fun observeSongs(): Flow<List<SongEntity>>

    suspend fun getSongs(): List<SongEntity>

    /** In one transaction: drops the songs of [removedIds], then stores [songs] (new or changed); liked songs stay liked. */
    suspend fun upsertSongs(songs: List<SongEntity>, removedIds: List<Long>)

    suspend fun setFavorite(id: Long, favorite: Boolean)
}

/** Drops every song of [sourceType] from the library (a remote source's logout). */
suspend fun SongDao.deleteSongsBySource(sourceType: Int) =
    upsertSongs(emptyList(), getSongs().filter { it.sourceType == sourceType }.map { it.id })
