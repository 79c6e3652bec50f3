package unnamed

import com.galtaria.mfbyy.data.model.Playlist
import kotlinx.coroutines.flow.Flow

/** The QQ Music playlists and their songs kept on this device (QqMusicDao). */
interface PlaylistDetailService {
    suspend fun insertSongs(songs: List<QqMusicSongEntity>)
    suspend fun deleteSongsByPlaylistId(playlistId: Long)
    suspend fun getAllSongs(): List<QqMusicSongEntity>
    suspend fun insertPlaylist(playlist: Playlist)
    suspend fun deletePlaylist(id: Long)
    fun observePlaylists(): Flow<List<Playlist>>
    suspend fun getAllPlaylists(): List<Playlist>
}
