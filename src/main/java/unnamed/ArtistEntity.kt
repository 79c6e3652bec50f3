package unnamed

import com.galtaria.mfbyy.data.model.Artist

/**
 * Both image fields are optional and default to null when not passed.
 */
data class ArtistEntity(
    val id: Long,
    val name: String,
    val trackCount: Int,
    val imageUrl: String? = null,
    val customImageUri: String? = null
) {
    /** The artist as the screens show it; an image the user picked wins over the fetched one. */
    fun toArtist(): Artist = Artist(id, name, trackCount, customImageUri ?: imageUrl)
}
