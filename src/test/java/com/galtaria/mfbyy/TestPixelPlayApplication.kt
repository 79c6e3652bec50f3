package com.galtaria.mfbyy

import androidx.mediarouter.media.MediaRouter
import androidx.work.impl.WorkManagerImpl
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under Robolectric (robolectric.properties names it). androidx's media router and
 * WorkManager are statics for the whole test JVM while the app and framework under them are made
 * anew for each test, so both are let go at the end of each test.
 */
class TestPixelPlayApplication : PixelPlayApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        MediaRouter.resetGlobalRouter()
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }
}
