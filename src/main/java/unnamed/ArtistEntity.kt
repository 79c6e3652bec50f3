package unnamed

/**
 * Both image fields are optional and default to null when not passed.
 */
data class ArtistEntity(
    val id: Long,
    val name: String,
    val trackCount: Int,
    val imageUrl: String? = null,
    val customImageUri: String? = null
)
