package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runs [onGranted] at once when every permission is held; otherwise shows the rationale and asks
 * the system, and runs [onGranted] from [onRequestPermissionsResult] once the user grants them.
 */
object PermissionRequester2 {

    private val pending = mutableMapOf<Int, () -> Unit>()

    fun requestPermissions(context: Context, permissions: Array<String>, requestCode: Int, rationale: String, onGranted: () -> Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        // A fragment's context wraps its activity; the request needs the activity itself.
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as? Activity ?: return
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            Toast.makeText(context, rationale, Toast.LENGTH_SHORT).show()
        }
        pending[requestCode] = onGranted
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        val onGranted = pending.remove(requestCode) ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) onGranted()
    }
}
