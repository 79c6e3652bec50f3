package unnamed

/** Album art sources: MediaStore's album-art URIs are rebuilt from the song id, other non-blank ones used as they are. */
object ImageSourceChecker {
    fun isMediaStoreUri(source: String?): Boolean = source?.startsWith("content://media/") == true

    fun isUsableSource(source: String?): Boolean = !source.isNullOrBlank() && !isMediaStoreUri(source)

    fun mediaStoreUri(songId: Long): String = "content://media/external/audio/media/$songId/albumart"
}

/** A read-only copy of the list. */
fun <T> List<T>.toFrozenList(): List<T> = java.util.Collections.unmodifiableList(toList())
