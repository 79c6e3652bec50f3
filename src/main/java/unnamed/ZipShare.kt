/*
 * Writes the songs' audio into a new ZIP in the shared Downloads collection, then opens the share
 * chooser for it. Everything runs on the IO dispatcher inside runCatching, so any error thrown
 * along the way comes back as a failed Result.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Shares songs as one ZIP file. */
object ZipShare {
    /**
     * Packs [songs]' audio into a ZIP in Downloads (each entry numbered in the given order, so equal
     * file names stay apart) and offers it to the share sheet; the ZIP's uri, or the failure.
     */
    suspend fun createZip(context: Context, songs: List<Song>): Result<Uri> = withContext(Dispatchers.IO) {
        runCatching {
            val resolver = context.contentResolver
            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, "songs_${System.currentTimeMillis()}.zip")
                put(MediaStore.Downloads.MIME_TYPE, "application/zip")
            }
            // A null insert is turned into an exception, so runCatching reports it as the failure.
            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: error("Could not create the ZIP file")
            try {
                ZipOutputStream(resolver.openOutputStream(uri) ?: error("Could not write the ZIP file")).use { zip ->
                    songs.forEachIndexed { index, song ->
                        val name = File(song.path).name.ifEmpty { song.title }
                        // The third song, "a.mp3", becomes "03 a.mp3"; from the hundredth song on,
                        // the number simply grows to three digits.
                        zip.putNextEntry(ZipEntry("%02d %s".format(index + 1, name)))
                        (resolver.openInputStream(Uri.parse(song.contentUriString)) ?: error("Could not read ${song.title}")).use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
            } catch (e: Exception) {
                // Removes the half-written Downloads item so no broken ZIP is left behind, then
                // rethrows so the Result still fails.
                resolver.delete(uri, null, null)
                throw e
            }
            val share = Intent(Intent.ACTION_SEND).setType("application/zip")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when context is not an Activity.
            context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            uri
        }
    }
}
