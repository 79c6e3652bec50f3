package unnamed

/**
 * A DAO of PixelPlayDatabase; the members its users call come with them. The app's own playlists
 * live in playlists, their songs in playlist_songs in sort_order.
 */
interface PlaylistDao {
    suspend fun getPlaylists(): List<PlaylistEntity3>

    suspend fun getPlaylist(id: String): PlaylistEntity3?

    suspend fun getPlaylistSongIds(playlistId: String): List<String>

    suspend fun insertPlaylist(playlist: PlaylistEntity3, songIds: List<String>)

    /** Appends the songs not yet in the playlist after its last one. */
    suspend fun addSongs(playlistId: String, songIds: List<String>, lastModified: Long)

    /** Stores [songIds] as the playlist's songs in this order. */
    suspend fun setSongs(playlistId: String, songIds: List<String>, lastModified: Long)

    suspend fun removeSong(playlistId: String, songId: String, lastModified: Long)

    suspend fun renamePlaylist(playlistId: String, name: String, lastModified: Long)

    suspend fun deletePlaylist(playlistId: String)
    /** Drops the song of [songId] from every playlist and from the play counts. */
    suspend fun purgeSong(songId: String)
}
