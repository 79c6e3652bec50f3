package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.PlaylistDao
import unnamed.PlaylistWithSongs

/**
 * The app's playlists with their songs in order (the playlists and playlist_songs tables). Restore inserts,
 * as the favourites module does; its snapshot is the export, and its rollback drops the playlists first.
 */
class PlaylistsModuleHandler(
    private val playlistDao: PlaylistDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.PLAYLISTS

    override suspend fun countEntries(): Int = withContext(Dispatchers.IO) { playlistDao.getPlaylists().size }

    override suspend fun export(): String = withContext(Dispatchers.IO) {
        gson.toJson(playlistDao.getPlaylists().map { PlaylistWithSongs(it, playlistDao.getPlaylistSongIds(it.playlistId)) })
    }

    override suspend fun restore(payload: String): Unit = withContext(Dispatchers.IO) {
        val type = TypeToken.getParameterized(List::class.java, PlaylistWithSongs::class.java).type
        gson.fromJson<List<PlaylistWithSongs>>(payload, type).forEach { entry ->
            playlistDao.insertPlaylist(entry.playlist, entry.songs.map { it.toString() })
        }
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) {
        withContext(Dispatchers.IO) { playlistDao.getPlaylists().forEach { playlistDao.deletePlaylist(it.playlistId) } }
        restore(snapshot)
    }

    companion object {
        /** No preference key of this build belongs to playlists: the global settings leave none out for them. */
        val PLAYLIST_KEYS: Set<String> = emptySet()
    }
}
