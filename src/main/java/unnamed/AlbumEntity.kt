/*
 * Holds one album's identity, artist, optional art URI, song count, added time and year.
 */
package unnamed

data class AlbumEntity(
    val id: Long,
    val title: String,
    val artistName: String,
    val artistId: Long,
    val albumArtUriString: String?,
    val songCount: Int,
    val dateAdded: Long,
    val year: Int,
    val albumArtist: String? = null
)
