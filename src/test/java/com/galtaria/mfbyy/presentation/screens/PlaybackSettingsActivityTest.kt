package com.galtaria.mfbyy.presentation.screens

import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Playback settings: the playback cache switch turned on is kept and shown on the next visit. */
@RunWith(RobolectricTestRunner::class)
class PlaybackSettingsActivityTest {
    private fun cacheSwitch(): SwitchCompat =
        (Robolectric.buildActivity(PlaybackSettingsActivity::class.java).setup().get()
            .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as SwitchCompat

    @Test
    fun cacheSwitchIsKeptForTheNextVisit() {
        val first = cacheSwitch()
        idleUntil { !first.isChecked }
        first.performClick()

        val again = cacheSwitch()
        idleUntil { again.isChecked }
        assertTrue(again.isChecked)
        // The app's settings outlive the test; the other tests play without the cache.
        writeSettings { (ApplicationProvider.getApplicationContext<PixelPlayApplication>().generatedComponent() as AppComponent).cacheSettings().setCacheEnabled(false) }
    }
}
