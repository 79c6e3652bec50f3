package unnamed

/** Cover art to write into a file's tags: new bytes, or a deletion; [isUserSelected] when the user picked it. */
data class ArtworkData(
    val bytes: ByteArray?,
    val mimeType: String,
    val isUserSelected: Boolean = false,
    val isDeleted: Boolean = false
)
