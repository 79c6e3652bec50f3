package com.galtaria.mfbyy.data.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException

/**
 * Serves a song's embedded artwork to other apps and the widgets at
 * content://com.galtaria.mfbyy.artwork/song/<media store id>.
 */
class SharedArtworkContentProvider : ContentProvider() {

    companion object {
        const val AUTHORITY = "com.galtaria.mfbyy.artwork"

        fun uriFor(songId: Long): Uri = Uri.parse("content://$AUTHORITY/song/$songId")

        /** The media store id in one of this provider's artwork URIs, else null. */
        fun resolveId(uriString: String): Long? {
            val uri = Uri.parse(uriString)
            if (uri.scheme != "content" || uri.authority != AUTHORITY) return null
            val segments = uri.pathSegments
            // Needs exactly two path segments: /song/42 gives 42, while /song/abc, /song or
            // /song/42/x give null.
            return if (segments.size == 2 && segments[0] == "song") segments[1].toLongOrNull() else null
        }
    }

    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val songId = resolveId(uri.toString()) ?: throw FileNotFoundException(uri.toString())
        val context = context!!
        val audioUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId)
        val retriever = MediaMetadataRetriever()
        val bytes = try {
            retriever.setDataSource(context, audioUri)
            retriever.embeddedPicture
        } catch (e: RuntimeException) {
            null
        } finally {
            // Runs whether reading worked or threw, and runCatching keeps an exception from
            // release from escaping.
            runCatching { retriever.release() }
        } ?: throw FileNotFoundException("No artwork for song $songId")
        // One file per song id, overwritten on each open, so it holds the artwork last read.
        val file = File(context.cacheDir, "shared_artwork_$songId")
        file.writeBytes(bytes)
        // Always opened read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    }

    override fun getType(uri: Uri): String? = if (resolveId(uri.toString()) != null) "image/*" else null

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
