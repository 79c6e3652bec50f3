package com.galtaria.mfbyy

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.sysatia.kuring.gminit.AdConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HomeFragment
import unnamed.SearchFragment
import java.time.Duration

/**
 * With ads on (as the backend's adStatus sets them), the main screen asks the ad SDK for an
 * interstitial on resume, on each tab switch and on the first back press, and the home tab for its
 * feed ad; the stand-in SDK never fills, so each runs its load-failed path and the screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenAdsTest {
    @After
    fun adsOff() {
        AppSettings.adEnabled = false
        AppSettings.isAnalyticsEnabled = false
    }

    @Test
    fun withAdsOnTheMainScreenStaysThroughResumeTabSwitchAndFirstBack() {
        AppSettings.adEnabled = true
        // Set by the launcher once its splash step has run; the resume interstitial waits for it.
        AppSettings.isAnalyticsEnabled = true
        // The ads' on switch is the one the ad SDK's loads check.
        assertTrue(AdConfig.ad_status)

        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = bindMusicService()
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val main = controller.get()
            // A user who has not finished the setup wizard gets no start tab: they pick home.
            main.findViewById<View>(R.id.navigation_home).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment })

            main.findViewById<View>(R.id.navigation_search).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertTrue(main.supportFragmentManager.fragments.any { it is SearchFragment })

            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertFalse(main.isFinishing)

            // The first back press shows the exit interstitial and keeps the screen; the second leaves.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertFalse(main.isFinishing)
            main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            assertTrue(main.isFinishing)
        } finally {
            service.destroy()
        }
    }
}
