/*
 * Holds one song's metadata, file location and source fields as an immutable record, so the
 * generated equals, hashCode and copy cover every constructor property.
 */
package unnamed

/**
 * The dateAdded default is read from the clock each time a SongEntity is built without it, so two
 * such instances usually differ.
 */
data class SongEntity(
    val id: Long,
    val title: String,
    val artistName: String,
    val artistId: Long,
    val albumArtist: String? = null,
    val albumName: String,
    val albumId: Long,
    val contentUriString: String,
    val albumArtUriString: String?,
    val duration: Long,
    val genre: String?,
    val filePath: String,
    val parentDirectoryPath: String,
    val isFavorite: Boolean = false,
    val lyrics: String? = null,
    val trackNumber: Int = 0,
    val discNumber: Int? = null,
    val year: Int = 0,
    val dateAdded: Long = System.currentTimeMillis(),
    val mimeType: String? = null,
    val bitrate: Int? = null,
    val sampleRate: Int? = null,
    val telegramChatId: Long? = null,
    val telegramFileId: Int? = null,
    val artistsJson: String? = null,
    val sourceType: Int = 0
)
