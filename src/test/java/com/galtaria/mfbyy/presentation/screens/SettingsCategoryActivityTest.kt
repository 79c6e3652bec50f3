package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.idleUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppDataStore
import unnamed.SettingsRepository

/** The equalizer page: bass boost turned on is kept and shown when the page opens again; a dragged band keeps its level. */
@RunWith(RobolectricTestRunner::class)
class SettingsCategoryActivityTest {
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun seekBars(view: View): List<SeekBar> = when (view) {
        is SeekBar -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { seekBars(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger put down on the bar and moved to its right end. */
    private fun dragToEnd(bar: SeekBar) {
        val time = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        listOf(MotionEvent.ACTION_DOWN to bar.width / 2f, MotionEvent.ACTION_MOVE to bar.width.toFloat(), MotionEvent.ACTION_UP to bar.width.toFloat())
            .forEach { (action, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
    }

    private fun openEqualizer(context: Context): ViewGroup =
        Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(context, "equalizer"))
            .setup().get().findViewById(android.R.id.content)

    @Test
    fun bassBoostIsKeptAndShownAgain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = SettingsRepository(AppDataStore.getDataStore(context))

        val page = openEqualizer(context)
        switches(page).first { it.text == "Bass boost" }.performClick()
        idleUntil { runBlocking { settings.bassBoostFlow.first() } }
        assertTrue(runBlocking { settings.bassBoostFlow.first() })

        val again = openEqualizer(context)
        idleUntil { switches(again).first { it.text == "Bass boost" }.isChecked }
        assertTrue(switches(again).first { it.text == "Bass boost" }.isChecked)
    }

    @Test
    fun draggedBandKeepsItsLevel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = SettingsRepository(AppDataStore.getDataStore(context))

        val page = openEqualizer(context)
        dragToEnd(seekBars(page).first())
        idleUntil { runBlocking { settings.presetNameFlow.first() } == "custom" }

        // The first band (31 Hz) at +15 dB: the preset list must not put the flat preset back.
        assertEquals(listOf(15, 0, 0, 0, 0, 0, 0, 0, 0, 0), runBlocking { settings.bandsFlow.first() })
        assertEquals(30, seekBars(page).first().progress)
    }
}
