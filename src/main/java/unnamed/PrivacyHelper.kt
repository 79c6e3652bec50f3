package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Device identifiers, read only after the privacy agreement, and the step that follows it: the
 * device's registration with the backend, which stands for this app's login.
 */
object PrivacyHelper {

    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getDeviceModel(context: Context): String = Build.MODEL

    /** Called once the agreement is accepted: registers the device with source 1. */
    fun showDialog(activity: Activity) = AdReporter2.reportDeviceInfo(activity, 1)

    /** Without a stored user agent there is no session: register the device afresh. */
    fun launchLogin(activity: Activity, source: Int) = AdReporter2.reportDeviceInfo(activity, source)
}
