package unnamed

/**
 * A row of song_artist_cross_ref: the song's link to one of its artists.
 */
data class SongArtistCrossRef(val songId: Long, val artistId: Long, val isPrimary: Boolean)
