package unnamed

import androidx.room.RoomDatabase
import kotlinx.coroutines.flow.Flow

/**
 * A DAO of PixelPlayDatabase over navidrome_playlists and navidrome_songs; the library's songs are
 * stored under the playlist id "__library__".
 */
interface NavidromeDao {
    fun getDatabase(): RoomDatabase

    fun observePlaylists(): Flow<List<NavidromePlaylistEntity>>

    suspend fun getAllPlaylists(): List<NavidromePlaylistEntity>

    suspend fun getPlaylist(id: String): NavidromePlaylistEntity?

    suspend fun getPlaylistCount(): Int

    suspend fun insertPlaylist(playlist: NavidromePlaylistEntity)

    suspend fun deletePlaylist(id: String)

    suspend fun deleteAllPlaylists()

    suspend fun getAllSongs(): List<NavidromeSongEntity>

    suspend fun insertSongs(songs: List<NavidromeSongEntity>)

    suspend fun deletePlaylistSongs(playlistId: String)

    suspend fun clearLibrarySongs()
}
