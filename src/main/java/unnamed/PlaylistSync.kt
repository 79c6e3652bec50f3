/*
 * Fetches a playlist's songs from the server, parses them, and replaces the stored songs and the
 * app playlist with the result, returning how many songs were stored. A failed fetch or
 * unparseable JSON returns failure before any stored data changes, while other exceptions are
 * logged and returned as failure.
 */
package unnamed

internal suspend fun NavidromeRepository.syncPlaylistSongs(playlistName: String): Result<Int> {
    return try {
        val fetchResult = api.fetchPlaylistSongs(playlistName)
        if (fetchResult.isFailure) {
            return Result.failure(fetchResult.exceptionOrNull() ?: Exception("Failed to get playlist"))
        }

        val (_, songJsons) = fetchResult.getOrThrow()
        val songs = PlaylistParser.parseSongs(songJsons)
        
        // A non-empty response that parses to no songs is treated as an error, so a good stored
        // playlist is not wiped.
        if (songs.isEmpty() && songJsons.isNotEmpty()) {
            AppLogger.warn("NavidromeRepo: FAILED to parse songs for playlist $playlistName even though JSON has data. Aborting.")
            return Result.failure(Exception("Parsing error"))
        }

        val songEntities = songs.map { song ->
            song.toEntity(playlistName)
        }

        if (songEntities.isNotEmpty()) {
            // Deleting before inserting replaces the whole song list, and the name falls back to
            // "Playlist" when no stored row exists.
            playlistDao.deletePlaylistSongs(playlistName)
            playlistDao.insertSongs(songEntities)
            val name = playlistDao.getPlaylist(playlistName)?.name ?: "Playlist"
            updateAppPlaylist(playlistName, name, songEntities)
        } else if (songJsons.isNotEmpty()) {
            AppLogger.warn("NavidromeRepo: songJsons was not empty (${songJsons.size}) but entities was empty. Parsing issue?")
        } else {
            // The server reports an empty playlist: clear the stored songs
            playlistDao.deletePlaylistSongs(playlistName)
            val name = playlistDao.getPlaylist(playlistName)?.name ?: "Playlist"
            updateAppPlaylist(playlistName, name, emptyList())
        }

        // This is zero when an empty server playlist was cleared.
        Result.success(songEntities.size)
    } catch (e: Exception) {
        AppLogger.error(e, "NavidromeRepo: Failed to sync playlist songs")
        Result.failure(e)
    }
}
