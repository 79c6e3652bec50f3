package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream

/** Opens an art URI: a plain path as a file, any other scheme through the content resolver; null if it cannot be opened. */
object UriStreams {
    fun openInputStream(context: Context, uri: Uri): InputStream? = runCatching {
        if (uri.scheme.isNullOrBlank()) File(uri.path!!).inputStream() else context.contentResolver.openInputStream(uri)
    }.getOrNull()
}
