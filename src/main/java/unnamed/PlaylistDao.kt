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

/**
 * Stores a new playlist named [name] holding [tracks] (their ids, in order); the other arguments are
 * PlaylistEntity3's fields, in its order, and [fetchSource] its source (LOCAL when none).
 */
internal suspend fun PlaylistDao.savePlaylist(
    name: String?,
    tracks: List<SongItem>?,
    isAiGenerated: Boolean,
    isQueueGenerated: Boolean,
    coverImageUri: String?,
    coverColorArgb: Int?,
    coverIconName: String?,
    coverShapeType: String?,
    coverShapeDetail1: Float?,
    coverShapeDetail2: Float?,
    coverShapeDetail3: Float?,
    coverShapeDetail4: Float?,
    fetchSource: String?
) {
    val now = System.currentTimeMillis()
    insertPlaylist(
        PlaylistEntity3(
            java.util.UUID.randomUUID().toString(), name.orEmpty(), now, now, isAiGenerated, isQueueGenerated, coverImageUri,
            coverColorArgb, coverIconName, coverShapeType, coverShapeDetail1, coverShapeDetail2, coverShapeDetail3, coverShapeDetail4,
            fetchSource ?: "LOCAL"
        ),
        tracks.orEmpty().map { it.id }
    )
}
