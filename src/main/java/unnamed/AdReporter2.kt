package unnamed

import android.content.Context
import android.os.Build
import org.json.JSONObject
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Registers this device with the backend (DeviceApiClient.reportInstall), whose ActiveEvent then
 * drives the launcher on; ReportCallback receives the replies of the config and label requests.
 */
object AdReporter2 {

    interface ReportCallback {
        fun onSuccess(data: Any?)
        fun onError()
    }

    @Volatile
    private var clientIp = ""

    /** The device's first non-loopback IPv4 address, sent with the registration. */
    fun fetchClientIp() {
        clientIp = NetworkInterface.getNetworkInterfaces().toList().flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: ""
    }

    /** source comes back unchanged in the ActiveEvent: 1 after the agreement, 2 on later launches. */
    fun reportDeviceInfo(context: Context, source: Int) {
        val device = JSONObject()
            .put("deviceId", PrivacyHelper.getDeviceId(context))
            .put("model", PrivacyHelper.getDeviceModel(context))
            .put("brand", Build.BRAND)
            .put("osVersion", Build.VERSION.RELEASE)
            .put("packageName", context.packageName)
            .put("ip", clientIp)
        DeviceApiClient().reportInstall(device.toString(), source)
    }
}
