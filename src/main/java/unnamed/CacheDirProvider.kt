package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.InputStream

/** Where song artwork is cached ("song_art_<id>.jpg" files in the app's cache directory) and how art URIs are opened. */
object CacheDirProvider {
    fun songArtDir(context: Context): File = context.cacheDir

    fun findFile(context: Context, id: Long): File? =
        File(songArtDir(context), "song_art_$id.jpg").takeIf { it.isFile && it.length() > 0 }

    fun openStream(context: Context, uri: Uri): InputStream? = UriStreams.openInputStream(context, uri)
}
