/*
 * Checks that YDWebViewActivity reports its page as read to the bottom with exactly one request to
 * the device log endpoint. The activity is opened with a title extra, and its device API points at
 * a local BackendServer. Scroll events are fed straight to the web view's scroll listener, and
 * matching request paths are counted on the server, which is stopped after each test.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.presentation.widget.dj.NewWebView
import com.galtaria.mfbyy.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.BackendServer
import unnamed.DeviceApiClient

@RunWith(RobolectricTestRunner::class)
class YDWebViewActivityTest {
    /**
     * Port 0 lets the system pick a free port; url() gives the address actually bound.
     */
    private val backend = BackendServer(0)

    @After
    fun stop() = backend.stop()

    @Test
    fun thePolicyReadToItsBottomIsReportedOnce() {
        // baseUrl is set before the activity is built, so any request made during setup already
        // goes to this server.
        DeviceApiClient.baseUrl = backend.url()
        val intent = Intent(ApplicationProvider.getApplicationContext(), YDWebViewActivity::class.java).putExtra("title", "Privacy policy")
        val activity = Robolectric.buildActivity(YDWebViewActivity::class.java, intent).setup().get()
        val listener = activity.findViewById<NewWebView>(R.id.web_view).onScrollChangeListener
        fun logs() = backend.requests().count { it == "/app-api/device/mobile/log" }

        // Scrolled partway, the page is not read yet.
        listener.onScrollMiddle(0, 400, 0, 0)
        assertEquals(false, activity.isReachedBottom())
        listener.onScrollBottom(0, 2000, 0, 400)
        listener.onScrollBottom(0, 2000, 0, 2000)
        // The report is sent asynchronously, so the count is polled rather than read at once.
        waitFor("the report") { logs() > 0 }
        assertEquals(true, activity.isReachedBottom())
        // Two bottom events were sent, yet only one log request arrived, so a second bottom scroll
        // does not report again.
        assertEquals(1, logs())
    }
}
