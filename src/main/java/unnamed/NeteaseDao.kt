package unnamed

import kotlinx.coroutines.flow.Flow

/** The NetEase songs and playlists kept on this device (netease_songs, netease_playlists). */
interface NeteaseDao {
    suspend fun insertSongs(songs: List<NeteaseSongEntity>)
    suspend fun insertPlaylist(playlist: PlaylistEntity)
    suspend fun deleteSongsByPlaylist(playlistId: Long)
    suspend fun deletePlaylist(id: Long)
    fun observePlaylists(): Flow<List<PlaylistEntity>>
    suspend fun getAllPlaylists(): List<PlaylistEntity>
    suspend fun getAllSongs(): List<NeteaseSongEntity>
    suspend fun countSongs(): Int
}
