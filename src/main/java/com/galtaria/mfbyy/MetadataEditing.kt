package com.galtaria.mfbyy

import android.content.Context
import android.media.MediaScannerConnection
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import unnamed.ArtworkData
import unnamed.AudioMetadata
import unnamed.AudioMetadataArtwork

/** Writes a song's tags (and artwork) to its file; the song is named by its MediaStore id. */
interface MetadataWriter {
    suspend fun writeMetadata(
        songId: Long,
        title: String,
        artist: String,
        album: String,
        albumArtist: String?,
        composer: String?,
        genre: String,
        lyrics: String,
        trackNumber: Int,
        discNumber: Int?,
        formatHint: String?,
        normalizedArtworkPath: String?,
        artworkData: ArtworkData?
    ): MetadataWriteResult
}

/** What a tag write did: the new artwork URI on success, the error otherwise. */
data class MetadataWriteResult(
    val isSuccess: Boolean,
    val updatedAlbumArtUri: String? = null,
    val error: EditError? = null,
    val errorMessage: String? = null
)

enum class EditError { INVALID_INPUT }

/** A song the UI is asked to open in the tag editor. */
data class EditRequest(val song: Song)

/** Where edits come from (the sheet or screen that asked for them). */
interface EditSource

/** Where a batch edit reports its progress and result. */
interface EditCallback {
    val scope: CoroutineScope
    fun onResult(message: String)
}

interface AlbumArtCache {
    fun evict(key: String)
}

interface ArtworkRepository {
    fun cacheArtwork(uri: String?)
}

/** The song lists an edited song is replaced in and a deleted one removed from. */
interface SongUpdater {
    fun replaceSong(song: Song)

    fun removeSong(songId: String)
}

/** Reads a file's tags through jaudiotagger; null when the file has none or can't be read. */
object TagReader {
    fun read(file: File): AudioMetadata? {
        val tag = AudioFileIO.read(file).tag ?: return null
        fun text(key: FieldKey) = runCatching { tag.getFirst(key) }.getOrNull()?.takeIf { it.isNotEmpty() }
        return AudioMetadata(
            text(FieldKey.TITLE), text(FieldKey.ARTIST), text(FieldKey.ALBUM_ARTIST), text(FieldKey.ALBUM),
            text(FieldKey.GENRE), text(FieldKey.COMPOSER), text(FieldKey.LYRICS), null,
            text(FieldKey.TRACK)?.toIntOrNull(), text(FieldKey.DISC_NO)?.toIntOrNull(), text(FieldKey.YEAR)?.take(4)?.toIntOrNull(),
            null, null, tag.firstArtwork?.let { AudioMetadataArtwork(it.binaryData, it.mimeType) }
        )
    }
}

object MediaFileHelper {
    class FileInfo(val exists: Boolean, val canWrite: Boolean)

    fun getFileInfo(path: String): FileInfo = File(path).let { FileInfo(it.exists(), it.canWrite()) }

    /** Deletes the file and has MediaStore scan its path again so the entry goes too. */
    fun deleteFile(context: Context, path: String): Boolean {
        val deleted = File(path).delete()
        if (deleted) MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        return deleted
    }
}
