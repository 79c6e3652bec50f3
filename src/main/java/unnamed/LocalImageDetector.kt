package unnamed

import android.net.Uri

/** Whether an image source is on the device (a file path, or a content:, file: or android.resource: URI), so it needs no disk cache. */
object LocalImageDetector {
    fun isLocalPath(path: String): Boolean = path.startsWith("/") || isLocalUri(Uri.parse(path))

    fun isLocalUri(uri: Uri?): Boolean = uri?.scheme in setOf("content", "file", "android.resource")
}
