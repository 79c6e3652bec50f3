/*
 * Covers the music management screen in three scenarios, each building its activity with
 * Robolectric. Blocked folders are written into the settings store and listed as text rows, each
 * followed by a button. Clicking that button removes the folder from both the list and the store.
 * A rescan is reached from the settings tab's library card. WorkManager is initialised on a
 * factory that wraps the app's sync worker, so the test can hold it at a reported progress, then
 * release it and watch the finished toast and the song count. The now-playing bar is fed by a
 * controller on the bound music service.
 */
package com.galtaria.mfbyy.presentation.screens

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.provider.MediaStore.Audio.Media
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.worker.ScanProgress
import com.galtaria.mfbyy.data.worker.SyncWorker
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.playerStep
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppDataStore
import unnamed.BackupSettingsStore
import unnamed.MediaItemMapper

/** Music management: the library's rescan with its progress and end, the folders left out of the library (each let in again), the now-playing bar. */
@RunWith(RobolectricTestRunner::class)
class MusicManagementActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Flattens a view tree into the text of every TextView, depth first in child order. Buttons
     * are TextViews too, so their labels appear in the list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun blockedFolderIsShownAndIncludedAgain() {
        val store = BackupSettingsStore(AppDataStore.getDataStore(ApplicationProvider.getApplicationContext()))
        // Stores two blocked folders, with the first set passed empty.
        writeSettings { store.saveFolderFilters(emptySet(), setOf("/storage/emulated/0/Ringtones", "/storage/emulated/0/WhatsApp")) }
        // The now-playing bar's controller binds to the player service, as on a device.
        bindMusicService()

        val activity = Robolectric.buildActivity(MusicManagementActivity::class.java).setup().get()
        val list = activity.findViewById<ViewGroup>(R.id.music_management_folders)
        // The folders load asynchronously from the store, so the test waits for the last one to
        // show.
        idleUntil { texts(list).contains("/storage/emulated/0/WhatsApp") }
        assertTrue(texts(list).containsAll(listOf("/storage/emulated/0/Ringtones", "/storage/emulated/0/WhatsApp")))

        // The text index doubles as a child index only because each folder row is a direct
        // TextView child followed by its Button, which adds its own label to texts. So the child
        // after the path is that folder's button.
        val whatsApp = texts(list).indexOf("/storage/emulated/0/WhatsApp")
        (list.getChildAt(whatsApp + 1) as Button).performClick()
        idleUntil { !texts(list).contains("/storage/emulated/0/WhatsApp") }

        // Only the clicked folder leaves the stored set; the other one stays blocked.
        assertEquals(setOf("/storage/emulated/0/Ringtones"), runBlocking { store.blockedDirectories.first() })
        assertTrue(!texts(list).contains("/storage/emulated/0/WhatsApp"))
    }

    @Test
    fun rescanFromTheSettingsTabShowsItsProgressAndThenTheFinishedMessage() {
        // Hilt's generated component supplies the app's own worker factory, so the real sync
        // worker can still be built and run.
        val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // Completed by the test to let the held scan go on.
        val release = CompletableDeferred<Unit>()
        val appWorkers = component.workerFactory()
        // The app's workers, the scan held at 1 of 4 songs until the test lets it go on.
        val executor = Executors.newSingleThreadExecutor()
        // Initialising WorkManager by hand puts one single-thread executor behind both work and
        // tasks. It also sends every worker through the factory below.
        WorkManager.initialize(context, Configuration.Builder().setExecutor(executor).setTaskExecutor(executor).setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? {
                val worker = appWorkers.createWorker(appContext, workerClassName, workerParameters)
                // Other workers pass through unchanged. The sync worker is wrapped: it first
                // reports progress, then suspends on release, then returns the real worker's
                // result.
                return if (worker !is SyncWorker) worker else object : CoroutineWorker(appContext, workerParameters) {
                    override suspend fun doWork(): Result {
                        // Reports 1 of 4 in the processing phase; the screen's bar must reach
                        // progress 1 with max 4.
                        setProgress(workDataOf("progress_current" to 1, "progress_total" to 4, "progress_phase" to ScanProgress.Stage.PROCESSING_FILES.ordinal))
                        release.await()
                        return worker.doWork()
                    }
                }
            }
        }).build())
        // Grants the audio media permission before anything scans.
        shadowOf(context as Application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        bindMusicService()
        // Inserts one music entry into MediaStore under Music/, with a three-minute duration and
        // an MPEG MIME type.
        val song = context.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "Morning.mp3"); put(Media.RELATIVE_PATH, "Music/"); put(Media.TITLE, "Morning")
            put(Media.DURATION, 180_000L); put(Media.IS_MUSIC, 1); put(Media.MIME_TYPE, "audio/mpeg")
        })!!
        // Creates the file at the DATA path MediaStore assigned, with its parent folders, holding
        // 64 zero bytes.
        context.contentResolver.query(song, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); File(it.getString(0)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) } }

        // The settings tab's library card opens music management (the tab lives in MainActivity; any Hilt activity hosts it alike).
        val host = Robolectric.buildActivity(PlaybackSettingsActivity::class.java).apply { get().setTheme(R.style.Theme_PixelPlay) }.setup().get()
        // The fragment is added to the host's content view and committed at once. The main looper
        // is then drained so its binding exists before the card is clicked.
        val settings = SettingsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        settings.nonNullBinding.libraryCard.root.performClick()
        // The card's click only records an intent; building the screen from that intent opens it
        // exactly as the card asked.
        val screen = Robolectric.buildActivity(MusicManagementActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val library = screen.findViewById<TextView>(R.id.music_management_library)
        // Before the rescan the database holds no songs, even though MediaStore has one.
        waitFor("the library's songs") { library.text.toString() == "0 songs" }

        val rescan = screen.findViewById<Button>(R.id.music_management_rescan)
        rescan.performClick()
        val progress = screen.findViewById<ProgressBar>(R.id.music_management_progress)
        // A determinate bar at 1 of 4 is the wrapped worker's reported progress; while it runs,
        // the rescan button is disabled.
        waitFor("the scan's progress") { progress.visibility == View.VISIBLE && !progress.isIndeterminate && progress.progress == 1 && progress.max == 4 }
        assertFalse(rescan.isEnabled)

        // Releasing lets the real sync run. At its end the screen toasts, hides the bar and
        // enables the button again.
        release.complete(Unit)
        waitFor("the finished message") { ShadowToast.getTextOfLatestToast() == context.getString(R.string.settings_toast_library_sync_finished) }
        assertEquals(View.GONE, progress.visibility)
        assertTrue(rescan.isEnabled)
        // The one inserted song now counts, with the singular wording.
        waitFor("the scanned song") { library.text.toString() == "1 song" }
    }

    @Test
    fun theNowPlayingBarShowsThePlayingSongAndPlaysAndPausesIt() {
        // Binds the service, then connects a controller and gives it one tone song before the
        // screen opens, so the bar has a song to show.
        val service = bindMusicService()
        val controller = connectController()
        val song = toneSongs(1, 20_000, "bar").single()
        controller.setMediaItem(MediaItemMapper.toMediaItem(song))
        try {
            val screen = Robolectric.buildActivity(MusicManagementActivity::class.java).setup().get()
            waitFor("the bar's song") { screen.findViewById<TextView>(R.id.settings_mini_title).text.toString() == "Tone 1" }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.settings_mini_player).visibility)
            assertEquals("Test", screen.findViewById<TextView>(R.id.settings_mini_artist).text.toString())

            val play = screen.findViewById<ImageButton>(R.id.settings_mini_play)
            play.performClick()
            // The first click starts playback; the icon becomes pause once the controller reports
            // playing.
            waitFor("the pause icon", playerStep) { controller.isPlaying && shadowOf(play.drawable).createdFromResId == R.drawable.rounded_pause_filled_24 }
            play.performClick()
            // The second click pauses: playWhenReady drops and the icon is play again.
            waitFor("the play icon") { !controller.playWhenReady && shadowOf(play.drawable).createdFromResId == R.drawable.rounded_play_arrow_filled_24 }
        } finally {
            // Released and destroyed in finally, so a failed wait still frees the controller and
            // the service.
            controller.release()
            service.destroy()
        }
    }
}
