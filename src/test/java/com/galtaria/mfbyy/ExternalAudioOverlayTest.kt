package com.galtaria.mfbyy

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.session.MediaLibraryService
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.presentation.screens.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppDataStore
import unnamed.BackupSettingsStore
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * An audio file another app opens with MainActivity plays through the music service in the external player's sheet;
 * the sheet's Settings opens the settings tab, which the nav bar then shows as chosen.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalAudioOverlayTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    private fun idleUntil(what: String, done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A mono 16-bit 8 kHz WAV of two seconds' silence. */
    private fun writeWav(file: File): File {
        val bytes = 8 * 2_000 * 2
        val buf = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN)
        buf.put("RIFF".toByteArray()).putInt(36 + bytes).put("WAVE".toByteArray())
        buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
        buf.put("data".toByteArray()).putInt(bytes)
        file.writeBytes(buf.array())
        return file
    }

    /** The texts the Compose views in [root] show. */
    private fun composeTexts(root: View): List<String> = when (root) {
        is ViewRootForTest -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        is ViewGroup -> (0 until root.childCount).flatMap { composeTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun openedAudioFilePlaysInTheExternalPlayerSheet() {
        // The sheet's wave animates for as long as the song plays: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        // A user who has set the app up: the main screen keeps its theme and is not made again.
        runBlocking { BackupSettingsStore(AppDataStore.getDataStore(app)).setInitialSetupDone(true) }
        val service = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        try {
            val uri = Uri.fromFile(writeWav(File(app.filesDir, "voice memo.wav")))
            // Another app's "open with": the system finds the app's screen for an audio file.
            val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/wav")
            val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
            assertEquals(MainActivity::class.java.name, target.name)
            intent.setClassName(target.packageName, target.name)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

            val player = service.get().librarySession!!.player
            idleUntil("the file playing") { player.mediaItemCount == 1 && player.playWhenReady }
            assertEquals(uri, player.currentMediaItem?.localConfiguration?.uri)

            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            idleUntil("the sheet with the song's controls (shown: ${composeTexts(content)})") {
                (0 until content.childCount).any { content.getChildAt(it) is ComposeView } && "Settings" in composeTexts(content)
            }

            val sheet = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ComposeView>().single()
            (sheet.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .single { "Settings" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            idleUntil("the settings tab") { activity.supportFragmentManager.fragments.any { it is SettingsFragment } }
            assertEquals(R.id.navigation_settings, activity.binding.bottomNavigation.selectedItemId)
        } finally {
            service.destroy()
        }
    }
}
