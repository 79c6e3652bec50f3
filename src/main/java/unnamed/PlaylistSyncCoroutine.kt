/*
 * Fetches a playlist's songs, parses them and replaces the locally stored songs for that playlist,
 * returning how many were stored. A fetch failure is passed on, with a generic exception when it
 * carries none. Any exception thrown along the way is logged and returned as a failure instead of
 * propagating.
 */
package unnamed

suspend fun JellyfinRepo.syncPlaylistSongs(playlistId: String): Result<Int> {
        try {
            val songsResult = playlistRepository.fetchPlaylistSongs(playlistId)
            if (songsResult.isFailure) {
                return Result.failure(songsResult.exceptionOrNull() ?: Exception("Failed to get playlist"))
            }
            val songsResponse = songsResult.getOrThrow()

            val songs = JellyfinSongParser.toJellyfinSongs(songsResponse)
            
            // None of the response's items parsed, so returning here leaves the stored songs
            // intact.
            if (songs.isEmpty() && songsResponse.isNotEmpty()) {
                AppLogger.warn("JellyfinRepo: FAILED to parse songs for playlist $playlistId. Aborting.")
                return Result.failure(Exception("Parsing error"))
            }

            val entities = songs.map { it.toSongEntity(playlistId) }
            if (entities.isNotEmpty()) {
                // Deleting before inserting stops songs that are no longer on the server from
                // staying in storage.
                playlistDao.deleteSongs(playlistId)
                playlistDao.insertSongs(entities)
                val p = playlistDao.getPlaylistById(playlistId)
                saveSongs(playlistId, p?.name ?: "Playlist", entities)
            } else if (songsResponse.isEmpty()) {
                // The server reports an empty playlist: clear the local copy as well.
                playlistDao.deleteSongs(playlistId)
                val p = playlistDao.getPlaylistById(playlistId)
                saveSongs(playlistId, p?.name ?: "Playlist", emptyList())
            }
            return Result.success(entities.size)
        } catch (e: Exception) {
            AppLogger.error(e, "JellyfinRepo: Failed to sync playlist songs")
            return Result.failure(e)
        }
}
