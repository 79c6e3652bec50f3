/*
 * Checks that clicking the last-playlist quick-settings tile opens that playlist in MainActivity.
 * The test stores playlist p1 in the database and as the last playlist id in settings, then
 * creates the tile service. It swaps the TileService's private mService for a reflection proxy
 * that records the PendingIntent passed to startActivity. The intent that PendingIntent carries is
 * then checked for its target activity, action and playlist id.
 */
package com.galtaria.mfbyy.data.service.tile

import android.app.PendingIntent
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PlaylistEntity3

@RunWith(RobolectricTestRunner::class)
class LastPlaylistTileServiceTest {
    @Test
    fun aClickOpensTheStoredLastPlaylistInMainActivity() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        runBlocking {
            // The playlist row is written before the tile service exists, so whatever the service
            // reads on click is already stored.
            component.database().playlistDao().insertPlaylist(
                PlaylistEntity3("p1", "Road trip", 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"),
                emptyList()
            )
        }
        writeSettings { component.cacheSettings().setLastPlaylistId("p1") }
        val service = Robolectric.buildService(LastPlaylistTileService::class.java).create().get()
        // The system's quick-settings service, which starts the tile's PendingIntent (API 34+).
        var started: PendingIntent? = null
        val qsService = Class.forName("android.service.quicksettings.IQSService")
        // Answers every call with null; only a startActivity call whose second argument is a
        // PendingIntent is recorded.
        val proxy = Proxy.newProxyInstance(qsService.classLoader, arrayOf(qsService)) { _, method, args ->
            if (method.name == "startActivity" && args[1] is PendingIntent) started = args[1] as PendingIntent
            null
        }
        // Set before onClick so that the click's startActivity reaches the proxy.
        android.service.quicksettings.TileService::class.java.getDeclaredField("mService").apply { isAccessible = true }.set(service, proxy)

        service.onClick()
        // idleUntil keeps the loopers running until the proxy has seen the PendingIntent, covering
        // work the click finishes after returning.
        idleUntil("the playlist's screen started") { started != null }

        val intent = shadowOf(started!!).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("com.mrl.htyybfq.ACTION_OPEN_PLAYLIST", intent.action)
        assertEquals("p1", intent.getStringExtra("playlist_id"))
    }
}
