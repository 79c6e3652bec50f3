/*
 * Stores songs and playlists in two Room tables behind the playlist service interface. Public
 * overrides forward to protected annotated methods that Room implements, while the two read-all
 * queries are overridden directly.
 */
package com.music.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import com.galtaria.mfbyy.data.model.Playlist
import unnamed.PlaylistDetailService
import unnamed.QqMusicSongEntity as SongEntity

@Dao
abstract class QqMusicDao : PlaylistDetailService {

    /**
     * This is a REPLACE insert, so a song whose primary key already exists overwrites the stored
     * row.
     */
    override suspend fun insertSongs(songs: List<SongEntity>) = insertSongRows(songs)

    override suspend fun deleteSongsByPlaylistId(playlistId: Long) = deleteSongRows(playlistId)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertSongRows(songs: List<SongEntity>)

    /**
     * Deletes every song tagged with that playlist id, and does nothing if none match.
     */
    @Query("DELETE FROM qqmusic_songs WHERE playlist_id = :playlistId")
    protected abstract suspend fun deleteSongRows(playlistId: Long)

    @Query("SELECT * FROM qqmusic_songs ORDER BY date_added DESC")
    abstract override suspend fun getAllSongs(): List<SongEntity>

    override suspend fun insertPlaylist(playlist: Playlist) { insertPlaylistRow(playlist) }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertPlaylistRow(playlist: Playlist)

    override suspend fun deletePlaylist(id: Long) { deletePlaylistRow(id) }

    @Query("DELETE FROM qqmusic_playlists WHERE id = :id")
    protected abstract suspend fun deletePlaylistRow(id: Long)

    override fun observePlaylists(): Flow<List<Playlist>> = observePlaylistRows()

    /**
     * Room re-emits this name-sorted list whenever the table changes.
     */
    @Query("SELECT * FROM qqmusic_playlists ORDER BY name ASC")
    protected abstract fun observePlaylistRows(): Flow<List<Playlist>>

    /**
     * There is no ORDER BY here, so row order is unspecified.
     */
    @Query("SELECT * FROM qqmusic_playlists")
    abstract override suspend fun getAllPlaylists(): List<Playlist>
}
