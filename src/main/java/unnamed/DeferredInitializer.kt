package unnamed

import android.app.Application
import com.sysatia.kuring.gminit.AdSdk
import com.sysatia.kuring.gminit.TTAdManagerHolder

/** What waits for the privacy agreement: the ad SDK, its counters and activity stack. */
object DeferredInitializer {

    fun initialize(application: Application) {
        AdSdk.init(application, application.applicationInfo.loadLabel(application.packageManager).toString())
        TTAdManagerHolder.initAndStart(application, null)
    }
}
