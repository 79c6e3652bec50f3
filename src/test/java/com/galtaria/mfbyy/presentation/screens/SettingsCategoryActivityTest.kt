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
import android.media.audiofx.Equalizer
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.toneSongs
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEqualizer
import java.time.Duration
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.AiProviderServer
import unnamed.AiProvider
import unnamed.AiSettingsRepository
import unnamed.AppDataStore
import unnamed.BackupSettingsStore
import unnamed.MediaItemMapper
import unnamed.SettingsRepository

/**
 * The equalizer page: bass boost turned on is kept and shown when the page opens again; a dragged band keeps its level, and Flat picked after it puts the flat levels back; a
 * chosen preset is shown again; a preset and the on switch chosen while a song plays reach the equalizer on the music
 * service's audio session. The AI page: the provider, base URL, key and a model from the provider's list are kept. The
 * developer page: a switch is kept; Test setup runs the first-launch setup again.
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
        // The levels are stored 150 ms after the last change; the clock moves on by itself only while frames are drawn.
        idleUntil(step = Duration.ofMillis(50)) { runBlocking { settings.presetNameFlow.first() } == "custom" }

        // The first band (31 Hz) at +15 dB: the preset list must not put the flat preset back.
        assertEquals(listOf(15, 0, 0, 0, 0, 0, 0, 0, 0, 0), runBlocking { settings.bandsFlow.first() })
        assertEquals(30, seekBars(page).first().progress)

        // Flat, which the list shows for the custom levels, picked there puts the flat levels back.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        views(page).filterIsInstance<Spinner>().first().setSelection(0)
        idleUntil { runBlocking { settings.presetNameFlow.first() } == "flat" }
        // The preset's name is stored first, its levels next.
        idleUntil("the flat levels") { runBlocking { settings.bandsFlow.first() } == List(10) { 0 } }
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
    }

    @Test
    @Config(shadows = [SessionEqualizer::class])
    fun presetAndSwitchChosenWhileASongPlaysReachTheEqualizerOnTheSession() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val settings = SettingsRepository(AppDataStore.getDataStore(context))
        SessionEqualizer.made.clear()
        val service = bindMusicService()
        val controller = connectController()
        try {
            controller.setMediaItems(toneSongs(1, 2_000, "eq").map(MediaItemMapper::toMediaItem))
            controller.prepare()
            controller.play()
            val session = service.get().playerHolder.player.audioSessionId

            val page = openEqualizer(context)
            // The page puts the kept settings on the session first.
            idleUntil("the equalizer put on the session") { SessionEqualizer.made[session] != null }
            switches(page).first { it.text == "Equalizer" }.performClick()
            idleUntil("the equalizer on") { SessionEqualizer.made.getValue(session).enabled }
            val presets = views(page).filterIsInstance<Spinner>().first()
            presets.setSelection((0 until presets.count).first { presets.getItemAtPosition(it) == "Rock" })

            // The device's five bands (60, 230, 910, 3600 and 14000 Hz) each take Rock's gain at the app's band nearest them
            // (62, 250, 1000, 4000, 16000 Hz), in millibels.
            val eq = SessionEqualizer.made.getValue(session)
            idleUntil("Rock on the session") { (0 until eq.numberOfBands).map { eq.getBandLevel(it.toShort()).toInt() } == listOf(400, 100, -100, 300, 500) }
        } finally {
            controller.release()
            service.destroy()
        }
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
            idleUntil("the base URL kept") { runBlocking { settings.baseUrl(AiProvider.CUSTOM).first() } == server.url() }
            enter("The key used to call the AI provider", "sk-test")
            val models = views(page).filterIsInstance<Spinner>()[1]
            // With no model kept yet the page keeps the first one listed; the pick is made once it shows.
            idleUntil { models.count == 2 && activity.aiViewModel.selectedModel.value == "stand-in-small" }
            shadowOf(Looper.getMainLooper()).idle()
            models.setSelection(1)
            idleUntil { runBlocking { settings.model(AiProvider.CUSTOM).first() } == "stand-in-large" }

            val again = views(open(context, "ai_integration")).filterIsInstance<Spinner>()
            // The kept model is selected once it is read, which may come after the list.
            idleUntil("the kept model") { again[1].count == 2 && again[1].selectedItem == "Stand-in large" }
            assertEquals("Custom", again[0].selectedItem)
            assertEquals(AiProvider.CUSTOM, runBlocking { settings.providerFlow.first() })
            writeSettings { settings.setProvider(AiProvider.GEMINI.name) }
        }
    }

    @Test
    fun developerSwitchIsKeptAndTestSetupRunsTheFirstLaunchSetupAgain() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val store = BackupSettingsStore(AppDataStore.getDataStore(context))
        writeSettings { store.setInitialSetupDone(true) }
        val activity = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(context, "developer"))
            .setup().get()
        val page = activity.findViewById<ViewGroup>(android.R.id.content)
        switches(page).first { it.text == "Lyrics blur" }.performClick()
        idleUntil { activity.aiViewModel.uiState.value.lyricsBlur }
        val again = open(context, "developer")
        idleUntil { switches(again).first { it.text == "Lyrics blur" }.isChecked }

        val testSetup = views(page).filterIsInstance<Button>().single { it.text.startsWith("Test setup") }
        assertEquals("Test setup\nRun the first-launch setup again", testSetup.text.toString())
        testSetup.performClick()
        idleUntil { !runBlocking { store.initialSetupDone.first() } }
        assertEquals(SetupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}

/**
 * Robolectric's equalizer with a device's bands (five, from 60 Hz to 14 kHz, -15..15 dB), keeping each one made by its audio
 * session: Robolectric's own list of effects and their sessions is filled only up to SDK 29, and it gives no band range or centres.
 */
@Implements(Equalizer::class)
class SessionEqualizer : ShadowEqualizer() {
    @RealObject
    private lateinit var equalizer: Equalizer

    @Implementation
    protected fun __constructor__(priority: Int, audioSession: Int) {
        val int = Int::class.javaPrimitiveType
        Shadow.invokeConstructor(Equalizer::class.java, equalizer, ClassParameter.from(int, priority), ClassParameter.from(int, audioSession))
        equalizer.setParameter(intArrayOf(Equalizer.PARAM_LEVEL_RANGE), shortArrayOf(-1500, 1500))
        listOf(60, 230, 910, 3600, 14000).forEachIndexed { band, hz -> equalizer.setParameter(intArrayOf(Equalizer.PARAM_CENTER_FREQ, band), intArrayOf(hz * 1000)) }
        made[audioSession] = equalizer
    }

    companion object {
        val made = mutableMapOf<Int, Equalizer>()
    }
}
