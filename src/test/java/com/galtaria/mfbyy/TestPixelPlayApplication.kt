package com.galtaria.mfbyy

import androidx.mediarouter.media.MediaRouter
import org.robolectric.TestLifecycleApplication
import java.lang.reflect.Method

/**
 * The app under Robolectric (robolectric.properties names it). androidx's media router is one static
 * for the whole test JVM while the framework router under it is made anew for each test, so the
 * router the player's ViewModel starts is let go at the end of each test.
 */
class TestPixelPlayApplication : PixelPlayApplication(), TestLifecycleApplication {
    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) = MediaRouter.resetGlobalRouter()
}
