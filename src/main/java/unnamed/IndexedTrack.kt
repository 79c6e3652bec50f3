package unnamed

/** A row of playlist_songs: a song of a playlist at its place in the playlist's order. */
data class IndexedTrack(val playlistId: String, val songId: String, val sortOrder: Int)
