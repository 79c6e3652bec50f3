/*
 * Builds SongEntity rows by walking every file under a folder and keeping the audio extensions.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

/** Reads the audio files under a folder ("root" being the shared storage) as song rows. */
class LibrarySource(private val context: Context) {
    /**
     * "root" means shared storage, and any other id is used as a file path.
     */
    fun resolve(folderId: String): File = if (folderId == "root") Environment.getExternalStorageDirectory() else File(folderId)

    /**
     * The extension is lowercased, so "MP3" matches. A path hash masked to 32 bits is unsigned, so
     * a hash of -1 becomes 4294967295. Files that share a folder share an album id.
     */
    fun scan(folderId: String): List<SongEntity> = resolve(folderId).walk().filter { it.isFile && it.extension.lowercase() in AUDIO }.map { file ->
        SongEntity(
            id = file.path.hashCode().toLong() and 0xffffffffL, title = file.nameWithoutExtension, artistName = "<unknown>", artistId = 0L,
            albumName = file.parentFile!!.name, albumId = file.parent!!.hashCode().toLong() and 0xffffffffL,
            contentUriString = Uri.fromFile(file).toString(), albumArtUriString = null, duration = 0L, genre = null,
            filePath = file.path, parentDirectoryPath = file.parent!!, dateAdded = file.lastModified(),
        )
    }.toList()

    private companion object {
        val AUDIO = setOf("mp3", "flac", "m4a", "aac", "ogg", "opus", "wav")
    }
}
