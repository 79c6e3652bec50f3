package com.galtaria.mfbyy

import androidx.appcompat.app.AppCompatDelegate
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.mediarouter.media.MediaRouter
import androidx.work.impl.WorkManagerImpl
import org.robolectric.TestLifecycleApplication
import unnamed.AppDataStore
import java.lang.reflect.Method

/**
 * The app under Robolectric (robolectric.properties names it). androidx's media router,
 * WorkManager and Glance's widget map are statics for the whole test JVM while the app and
 * framework under them are made anew for each test, so they are let go at the end of each test. So is
 * AppCompat's static set of activity delegates: a night-mode change recreates every activity still in
 * it, those of earlier tests too. The app's settings DataStore is one object too: each test gets its own, in
 * its own files, so no setting of one test reaches the next. A music service a test left running is ended:
 * its media session would stop the next test's service from starting its own.
 */
class TestPixelPlayApplication : PixelPlayApplication(), TestLifecycleApplication {
    override fun onCreate() {
        super.onCreate()
        // No test reaches LRCLIB or Deezer: their addresses point at a port of this machine that nothing
        // listens on, unless a test starts standin.LyricsServer or standin.DeezerServer and sets its own.
        (generatedComponent() as AppComponent).lyricsBaseUrl = "http://127.0.0.1:1/"
        (generatedComponent() as AppComponent).metadataBaseUrl = "http://127.0.0.1:1/"
    }

    override fun beforeTest(method: Method) {}

    override fun prepareTest(test: Any) {}

    override fun afterTest(method: Method) {
        MediaRouter.resetGlobalRouter()
        boundServices.filter { it.get().librarySession != null }.forEach { it.destroy() }
        boundServices.clear()
        AppDataStore::class.java.getDeclaredField("dataStore").apply { isAccessible = true }.set(AppDataStore, null)
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }.get(null) as MutableCollection<*>).clear()
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Glance keeps its widget-to-receiver map in a DataStore made once per process.
        GlanceAppWidgetManager::class.java.getDeclaredField("dataStoreSingleton").apply { isAccessible = true }.set(null, null)
        val delegate = GlanceAppWidgetManager::class.java.getDeclaredField("appManagerDataStore\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
}
