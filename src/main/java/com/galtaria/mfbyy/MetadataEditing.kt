package com.galtaria.mfbyy

import android.content.Context
import android.media.MediaScannerConnection
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import kotlinx.coroutines.CoroutineScope
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.images.ArtworkFactory
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag
import unnamed.ArtworkData
import unnamed.AudioMetadata
import unnamed.AudioMetadataArtwork
import unnamed.SongDao
import unnamed.TagEditor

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

enum class EditError { INVALID_INPUT, WRITE_FAILED }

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
    fun updateSong(song: Song)

    fun removeSong(songId: String)
}

/**
 * Writes the tags into the file of the library's song [songId] through jaudiotagger (Vorbis comment
 * artwork through [TagEditor]), then stores the new values in the library's row of the song.
 */
class TagFileWriter(private val context: Context, private val songDao: SongDao) : MetadataWriter {
    override suspend fun writeMetadata(
        songId: Long, title: String, artist: String, album: String, albumArtist: String?, composer: String?, genre: String,
        lyrics: String, trackNumber: Int, discNumber: Int?, formatHint: String?, normalizedArtworkPath: String?, artworkData: ArtworkData?
    ): MetadataWriteResult {
        val row = songDao.getSongs().firstOrNull { it.id == songId }
            ?: return MetadataWriteResult(false, error = EditError.INVALID_INPUT, errorMessage = "Song $songId is not in the library.")
        return try {
            val audioFile = AudioFileIO.read(File(row.filePath))
            val tag = audioFile.tagOrCreateAndSetDefault
            fun Tag.put(key: FieldKey, value: String?) = if (value.isNullOrBlank()) deleteField(key) else setField(key, value)
            tag.put(FieldKey.TITLE, title)
            tag.put(FieldKey.ARTIST, artist)
            tag.put(FieldKey.ALBUM, album)
            tag.put(FieldKey.ALBUM_ARTIST, albumArtist)
            tag.put(FieldKey.COMPOSER, composer)
            tag.put(FieldKey.GENRE, genre)
            tag.put(FieldKey.LYRICS, lyrics)
            tag.put(FieldKey.TRACK, trackNumber.takeIf { it > 0 }?.toString())
            tag.put(FieldKey.DISC_NO, discNumber?.takeIf { it > 0 }?.toString())
            if (artworkData != null && tag is VorbisCommentTag) {
                TagEditor.writeArtwork(tag, artworkData)
            } else if (artworkData != null) {
                tag.deleteArtworkField()
                if (!artworkData.isDeleted && artworkData.bytes != null) {
                    tag.setField(ArtworkFactory.getNew().apply { binaryData = artworkData.bytes; mimeType = artworkData.mimeType })
                }
            }
            audioFile.commit()
            MediaScannerConnection.scanFile(context, arrayOf(row.filePath), null, null)
            songDao.upsertSongs(listOf(row.copy(title = title, artistName = artist, albumName = album, albumArtist = albumArtist,
                genre = genre, lyrics = lyrics.ifBlank { null }, trackNumber = trackNumber, discNumber = discNumber)), emptyList())
            MetadataWriteResult(true)
        } catch (e: Exception) {
            MetadataWriteResult(false, error = EditError.WRITE_FAILED, errorMessage = e.message)
        }
    }
}

/** Reads a file's tags through jaudiotagger; null when the file has none or can't be read. */
object TagReader {
    fun read(file: File): AudioMetadata? {
        val tag = runCatching { AudioFileIO.read(file).tag }.getOrNull() ?: return null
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
