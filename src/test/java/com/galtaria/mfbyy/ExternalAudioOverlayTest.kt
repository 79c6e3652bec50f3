package com.galtaria.mfbyy

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.presentation.screens.SettingsFragment
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppDataStore
import unnamed.BackupSettingsStore

/**
 * An audio file another app opens with MainActivity plays through the music service in the external player's sheet;
 * the sheet's Settings opens the settings tab, which the nav bar then shows as chosen. An audio file shared with the app
 * plays in the sheet too.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalAudioOverlayTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /** Each wait moves the main looper's clock on by a frame. */
    private val frame = Duration.ofMillis(16)

    /** The texts the Compose views in [root] show. */
    private fun composeTexts(root: View): List<String> = when (root) {
        is ViewRootForTest -> root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        is ViewGroup -> (0 until root.childCount).flatMap { composeTexts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Hands [intent] (for the file [uri]) to the screen the system finds for it, as another app's "open with" or "share" does,
     * and waits for the file to play in the external player's sheet; returns the screen.
     */
    private fun playsInTheSheet(intent: Intent, uri: Uri, service: ServiceController<MusicService>): MainActivity {
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        intent.setClassName(target.packageName, target.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val player = service.get().librarySession!!.player
        idleUntil("$uri playing", frame) { player.mediaItemCount == 1 && player.playWhenReady && player.currentMediaItem?.localConfiguration?.uri == uri }

        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        idleUntil("the sheet with the song's controls (shown: ${composeTexts(content)})", frame) {
            (0 until content.childCount).any { content.getChildAt(it) is ComposeView } && "Settings" in composeTexts(content)
        }
        return activity
    }

    @Test
    fun openedOrSharedAudioFilePlaysInTheExternalPlayerSheet() {
        // The sheet's wave animates for as long as the song plays: frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        // A user who has set the app up: the main screen keeps its theme and is not made again.
        writeSettings { BackupSettingsStore(AppDataStore.getDataStore(app)).setInitialSetupDone(true) }
        val service = bindMusicService()
        try {
            val uri = Uri.fromFile(writeWav(File(app.filesDir, "voice memo.wav"), 2_000, 440.0))
            val activity = playsInTheSheet(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "audio/wav"), uri, service)

            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            val sheet = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ComposeView>().single()
            (sheet.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .single { "Settings" in it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            idleUntil("the settings tab", frame) { activity.supportFragmentManager.fragments.any { it is SettingsFragment } }
            assertEquals(R.id.navigation_settings, activity.binding.bottomNavigation.selectedItemId)

            // Another app shares a file: it plays in the sheet of the screen the share opens.
            val shared = Uri.fromFile(writeWav(File(app.filesDir, "shared.wav"), 2_000, 330.0))
            playsInTheSheet(Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, shared), shared, service)
        } finally {
            service.destroy()
        }
    }
}
