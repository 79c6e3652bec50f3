package unnamed

import android.content.ContentUris
import android.net.Uri

/** MediaStore album-art URIs: whether a URI is a content URI, its media id, the art URI of an id. */
object MediaStoreHelper {
    fun isContentUri(uri: String?): Boolean = uri != null && uri.startsWith("content://")

    fun getMediaId(uri: String?): Long? = uri?.let { Uri.parse(it).lastPathSegment?.toLongOrNull() }

    fun buildAlbumArtUri(mediaId: Long): String =
        ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), mediaId).toString()
}
