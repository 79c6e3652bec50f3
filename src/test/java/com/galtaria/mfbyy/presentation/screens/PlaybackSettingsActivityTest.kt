/*
 * Opens the playback settings page twice against the app's cache settings store. On the first
 * visit the crossfade switch is turned on and the duration bar is moved one step with a D-pad key.
 * The test waits until the store holds the new duration. The second visit must read both settings
 * back.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.idleUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Playback settings: crossfade switched on and its duration moved up are kept as the global transition and shown on the next visit. */
@RunWith(RobolectricTestRunner::class)
class PlaybackSettingsActivityTest {
    /**
     * The page root's first three children are the switch, the duration label and the seek bar, in
     * that order. Each call builds a new activity.
     */
    private fun page(): ViewGroup =
        Robolectric.buildActivity(PlaybackSettingsActivity::class.java).setup().get()
            .findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup

    @Test
    fun crossfadeAndItsDurationAreKeptForTheNextVisit() {
        val settings = (ApplicationProvider.getApplicationContext<PixelPlayApplication>().generatedComponent() as AppComponent).cacheSettings()
        val first = page()
        val bar = first.getChildAt(2) as SeekBar
        // Off, at the 2 s default, until chosen.
        idleUntil { (first.getChildAt(1) as TextView).text == "Crossfade duration: 2 s" }
        first.getChildAt(0).performClick()
        // One right-arrow step moves the bar by one. From the 2 s default the stored duration
        // becomes 3000 ms, and the bar shows progress 2 on the next visit.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
        idleUntil { runBlocking { settings.observeGlobalSettings().first().durationMs } == 3000 }

        val again = page()
        idleUntil { (again.getChildAt(0) as SwitchCompat).isChecked && (again.getChildAt(1) as TextView).text == "Crossfade duration: 3 s" }
        assertTrue(runBlocking { settings.isAudioMixerEnabled().first() })
        assertEquals(2, (again.getChildAt(2) as SeekBar).progress)
    }
}
