package unnamed

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether Google Play services (which casting needs) are available on the device. Without the
 * services' version in the manifest (the build merges no library manifests) the check throws: not available.
 */
object AvailabilityChecker {
    fun isAvailable(context: Context): Boolean = runCatching {
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }.getOrDefault(false)
}
