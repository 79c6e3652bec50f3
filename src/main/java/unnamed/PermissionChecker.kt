package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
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
}
