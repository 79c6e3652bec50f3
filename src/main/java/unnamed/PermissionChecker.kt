package unnamed

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.net.Uri
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat

/** Whether the app may read the device's audio files: READ_MEDIA_AUDIO from API 33, READ_EXTERNAL_STORAGE before. */
object PermissionChecker {

    fun requiredPermission(): String =
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE

    fun isGranted(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, requiredPermission()) == PackageManager.PERMISSION_GRANTED

    fun hasPermission(context: Context): Boolean = isGranted(context)

    fun hasMediaReadPermission(context: Context): Boolean = isGranted(context)

    fun hasStoragePermission(context: Context): Boolean = isGranted(context)

    /** A song's MediaStore URI: from its id, its content URI, or else a lookup of its file path; null when none is found. */
    fun resolveUri(context: Context, id: Long?, contentUri: String, path: String): Uri? {
        if (id != null) return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
        if (contentUri.startsWith("content://")) return Uri.parse(contentUri)
        return context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Audio.Media._ID), "${MediaStore.Audio.Media.DATA}=?", arrayOf(path), null
        )?.use { if (it.moveToFirst()) ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, it.getLong(0)) else null }
    }

    /** The system's delete-consent request for [uris] (Android 11+). */
    fun createDeleteSender(context: Context, uris: List<Uri>): IntentSender =
        MediaStore.createDeleteRequest(context.contentResolver, uris).intentSender

    /** The consent request together with the URIs it covers. */
    class DeleteRequest(val intentSender: IntentSender, val grantedUris: List<Uri>)

    fun createDeleteRequest(context: Context, uris: List<Uri>): DeleteRequest = DeleteRequest(createDeleteSender(context, uris), uris)
}
