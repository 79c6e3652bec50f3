package unnamed

import android.os.Build

/** The device's audio platform: the system-on-chip where the system names it, else the hardware name. */
object AudioPlatform {
    fun tag(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && Build.SOC_MODEL != Build.UNKNOWN) {
            "${Build.SOC_MANUFACTURER} ${Build.SOC_MODEL}"
        } else {
            Build.HARDWARE
        }
}
