package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.AiProviderServer
import unnamed.AiProvider
import unnamed.AiSettingsRepository
import unnamed.AppDataStore
import unnamed.SettingsRepository

/**
 * The equalizer page: bass boost turned on is kept and shown when the page opens again; a dragged band keeps its level; a
 * chosen preset is shown again. The AI page: the provider, base URL, key and a model from the provider's list are kept.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsCategoryActivityTest {
    private fun switches(view: View): List<SwitchCompat> = when (view) {
        is SwitchCompat -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { switches(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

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

    private fun openEqualizer(context: Context): ViewGroup = open(context, "equalizer")

    private fun open(context: Context, category: String): ViewGroup =
        Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(context, category))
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

    @Test
    fun chosenPresetIsShownWhenThePageOpensAgain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = SettingsRepository(AppDataStore.getDataStore(context))

        val page = openEqualizer(context)
        val presets = views(page).filterIsInstance<Spinner>().first()
        presets.setSelection((0 until presets.count).first { presets.getItemAtPosition(it) == "Rock" })
        idleUntil { runBlocking { settings.presetNameFlow.first() } == "rock" }

        val again = views(openEqualizer(context)).filterIsInstance<Spinner>().first()
        idleUntil { again.selectedItem == "Rock" }
        assertEquals("rock", runBlocking { settings.presetNameFlow.first() })
        // The app's settings outlive the test; the other pages start from the flat preset.
        writeSettings { settings.setPresetName("flat"); settings.setBands(List(10) { 0 }) }
    }

    @Test
    fun aiProviderKeyAndListedModelAreKept() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = AiSettingsRepository(AppDataStore.getDataStore(context))
        AiProviderServer(0).use { server ->
            val activity = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(context, "ai_integration"))
                .setup().get()
            val page = activity.findViewById<ViewGroup>(android.R.id.content)
            views(page).filterIsInstance<Spinner>()[0].setSelection(AiProvider.entries.indexOf(AiProvider.CUSTOM))
            idleUntil { runBlocking { settings.providerFlow.first() } == AiProvider.CUSTOM }
            fun enter(row: String, value: String) {
                views(page).filterIsInstance<Button>().first { row in it.text }.performClick()
                val dialog = ShadowDialog.getLatestDialog() as AlertDialog
                views(dialog.window!!.decorView).filterIsInstance<EditText>().single().setText(value)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            enter("API Base URL", server.url())
            enter("The key used to call the AI provider", "sk-test")
            val models = views(page).filterIsInstance<Spinner>()[1]
            // With no model kept yet the page keeps the first one listed; the pick is made once it shows.
            idleUntil { models.count == 2 && activity.aiViewModel.selectedModel.value == "stand-in-small" }
            shadowOf(Looper.getMainLooper()).idle()
            models.setSelection(1)
            idleUntil { runBlocking { settings.model(AiProvider.CUSTOM).first() } == "stand-in-large" }

            val again = views(open(context, "ai_integration")).filterIsInstance<Spinner>()
            idleUntil { again[1].count == 2 }
            assertEquals("Custom", again[0].selectedItem)
            assertEquals("Stand-in large", again[1].selectedItem)
            assertEquals(AiProvider.CUSTOM, runBlocking { settings.providerFlow.first() })
            writeSettings { settings.setProvider(AiProvider.GEMINI.name) }
        }
    }
}
