package unnamed

/** What a full Navidrome sync did: playlists seen, songs stored, playlists that failed. */
data class SyncSummary(val playlistCount: Int, val songCount: Int, val errorCount: Int)
