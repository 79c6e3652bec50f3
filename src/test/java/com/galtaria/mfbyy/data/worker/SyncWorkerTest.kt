package com.galtaria.mfbyy.data.worker

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore.Audio.Media
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.presentation.screens.ShadowDetachableParcelFileDescriptor
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import dagger.hilt.internal.GeneratedComponentManager
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BackupSettingsStore
import unnamed.SongRepository2

@RunWith(RobolectricTestRunner::class)
class SyncWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
    private val db = component.database()
    private val dataStore = component.dataStore()
    private val settings = BackupSettingsStore(dataStore)

    /** Makes a song file where MediaStore places it and registers it there; returns its row and file. */
    private fun saveAudio(name: String, track: Int, folder: String = "Music/Road Album/"): Pair<Uri, File> {
        val uri = context.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(Media.DISPLAY_NAME, "$name.mp3")
            put(Media.RELATIVE_PATH, folder)
            put(Media.TITLE, name)
            put(Media.ARTIST, "Road Band")
            put(Media.ARTIST_ID, 7L)
            put(Media.ALBUM, "Road Album")
            put(Media.ALBUM_ID, 3L)
            put(Media.DURATION, 180_000L)
            put(Media.TRACK, track)
            put(Media.YEAR, 2020)
            put(Media.IS_MUSIC, 1)
            put(Media.MIME_TYPE, "audio/mpeg")
        })!!
        val path = context.contentResolver.query(uri, arrayOf(Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
        val file = File(path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
        return uri to file
    }

    /** WorkManager on one thread, making its workers with the app's worker factory. */
    private fun workManager(): WorkManager {
        val executor = Executors.newSingleThreadExecutor()
        WorkManager.initialize(context, Configuration.Builder().setExecutor(executor).setTaskExecutor(executor)
            .setWorkerFactory(component.workerFactory()).build())
        return WorkManager.getInstance(context)
    }

    /** Enqueues [request] under the unique name SyncManager uses and waits for it to end. */
    private fun runSync(workManager: WorkManager, request: OneTimeWorkRequest): WorkInfo {
        workManager.enqueueUniqueWork("com.mrl.htyybfq.data.worker.SyncWorker", ExistingWorkPolicy.REPLACE, request)
        return awaitValue("the scan's end") { workManager.getWorkInfoById(request.id).get()?.takeIf { it.state.isFinished } }
    }

    @Test
    fun scanFillsTheLibraryFromMediaStoreLeavingOutBlockedAndRemovedFiles() {
        val workManager = workManager()
        val songs = SongRepository2(db.songDao())

        val (_, one) = saveAudio("Morning", 1003)
        val (twoUri, two) = saveAudio("Evening", 1004)
        // Voice memos are blocked in music management: the scan leaves them out.
        val (_, memo) = saveAudio("Memo", 1, "Recordings/Memos/")
        writeSettings { dataStore.edit { it[stringSetPreferencesKey("blocked_directories")] = setOf(memo.parent!!) } }
        val info = runSync(workManager, SyncWorker.fullRequest())
        assertEquals(WorkInfo.State.SUCCEEDED, info.state)
        assertEquals(2, info.outputData.getInt("output_total_songs", 0))
        val library = runBlocking { songs.songsFlow().first() }
        assertEquals(listOf("Evening", "Morning"), library.map { it.title })
        assertEquals(listOf(two.path, one.path), library.map { it.path })
        assertEquals(listOf("Road Album", "Road Album"), library.map { it.album })
        assertEquals(listOf(4, 3), library.map { it.trackNumber })
        assertTrue(runBlocking { settings.getLastSyncTimestamp() } > 0L)

        // The evening song is deleted from the device: a forced rescan leaves it out of the library.
        context.contentResolver.delete(twoUri, null, null)
        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.forceRequest(rebuildIndex = false)).state)
        assertEquals(listOf("Morning"), runBlocking { songs.songsFlow().first() }.map { it.title })
    }

    /** A song liked in the library is still liked after a rescan (MediaStore rows carry no like). */
    @Test
    fun aLikedSongStaysLikedThroughARescan() {
        val workManager = workManager()
        val songs = SongRepository2(db.songDao())
        saveAudio("Morning", 1)
        saveAudio("Evening", 2)
        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.fullRequest()).state)
        val morning = runBlocking { songs.allSongs() }.first { it.title == "Morning" }
        runBlocking { songs.setFavorite(morning.id, true) }

        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.forceRequest(rebuildIndex = false)).state)
        assertEquals(listOf("Morning"), runBlocking { songs.allSongs() }.filter { it.isFavorite }.map { it.title })
    }

    /** A song's genre tag, which MediaStore keeps on the device (Android 11+), reaches the library's genres. */
    @Test
    fun scanKeepsEachSongsGenre() {
        val workManager = workManager()
        val (jazzUri, _) = saveAudio("Morning", 1)
        saveAudio("Evening", 2)
        context.contentResolver.update(jazzUri, ContentValues().apply { put(Media.GENRE, "Jazz") }, null, null)
        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.fullRequest()).state)
        val library = runBlocking { SongRepository2(db.songDao()).allSongs() }.associate { it.title to it.genre }
        assertEquals(mapOf("Morning" to "Jazz", "Evening" to null), library)
    }

    /** The start-up sync: none within six hours of the last scan, then an incremental one that adds the new files. */
    @Test
    fun startUpSyncWaitsOutTheCooldownThenAddsTheNewFiles() {
        val workManager = workManager()
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
        val songs = SongRepository2(db.songDao())
        saveAudio("Morning", 1)
        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.fullRequest()).state)
        saveAudio("Evening", 2)
        val syncManager = component.syncManager()
        fun lastWork() = workManager.getWorkInfosForUniqueWork("com.mrl.htyybfq.data.worker.SyncWorker").get().single()
        val scanned = lastWork().id

        syncManager.syncIfStale()
        Thread.sleep(500)
        assertEquals(scanned, lastWork().id)

        writeSettings { settings.setLastSyncTimestamp(System.currentTimeMillis() - 7 * 3_600_000L) }
        syncManager.syncIfStale()
        waitFor("the incremental scan") { lastWork().id != scanned && lastWork().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, lastWork().state)
        assertEquals(listOf("Evening", "Morning"), runBlocking { songs.songsFlow().first() }.map { it.title })
    }

    /** The main screen's overlay shows the running scan's progress, and goes once the scan has ended. */
    @Test
    fun theMainScreenShowsTheScansProgressUntilItEnds() {
        val workManager = workManager()
        writeSettings { settings.setInitialSetupDone(true) }
        workManager.enqueueUniqueWork("com.mrl.htyybfq.data.worker.SyncWorker", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.Builder(HeldScan::class.java).build())
        // The scan is already known as running when the screen opens (the overlay hides on a first "not syncing").
        val syncing = component.syncManager().syncingFlow.stateIn(CoroutineScope(Dispatchers.IO), SharingStarted.Eagerly, false)
        waitFor("the running scan") { syncing.value }
        val service = bindMusicService()
        try {
            // Applying the saved night mode may recreate the screen: the controller holds the current one.
            val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
            val overlay = { screen.get().findViewById<View>(R.id.sync_overlay) }
            val status = { screen.get().findViewById<TextView>(R.id.sync_status) }
            // The status follows the scan; the overlay itself may already be gone, as the screen hides it on the
            // first "ready and not syncing" it sees, and its syncing state starts as false until the work's arrives.
            waitFor("the scan's progress in the overlay") { status().text.toString() == "Scanned 5 of 10 songs" }
            HeldScan.release.complete(Unit)
            waitFor("the overlay to go") { overlay().visibility == View.GONE }
        } finally {
            service.destroy()
        }
    }

    /** A scan that reports 5 of 10 songs done and ends when the test lets it. */
    class HeldScan(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
        override suspend fun doWork(): Result {
            setProgress(workDataOf("progress_current" to 5, "progress_total" to 10, "progress_phase" to ScanProgress.Stage.PROCESSING_FILES.ordinal))
            release.await()
            return Result.success()
        }

        companion object {
            val release = CompletableDeferred<Unit>()
        }
    }

    /** The player's lookup reads the song file's tags first (see PlayerLyricsTest for the shadow). */
    @Test
    @Config(shadows = [ShadowDetachableParcelFileDescriptor::class])
    fun scanStoresTheSidecarLrcBesideASongAsItsLyrics() {
        val workManager = workManager()
        val (morningUri, morning) = saveAudio("Morning", 1)
        val (eveningUri, _) = saveAudio("Evening", 2)
        val lrc = File(morning.parentFile, "${morning.nameWithoutExtension}.lrc").apply { writeText("[00:00.00]Good morning\n[00:02.50]The sun is up\n") }
        assertEquals(WorkInfo.State.SUCCEEDED, runSync(workManager, SyncWorker.fullRequest()).state)

        val stored = runBlocking { db.lyricsDao().getByTrackId(ContentUris.parseId(morningUri)) }!!
        assertEquals(lrc.readText(), stored.content)
        assertTrue(stored.isSynced)
        assertNull(runBlocking { db.lyricsDao().getByTrackId(ContentUris.parseId(eveningUri)) })

        // With the file gone, the player's lyrics lookup still finds the stored lines.
        lrc.delete()
        val song = runBlocking { SongRepository2(db.songDao()).allSongs() }.first { it.title == "Morning" }
        val lyrics = runBlocking { component.lyricsRepository().getLyrics(song) }
        assertEquals(listOf("Good morning", "The sun is up"), lyrics?.synced?.map { it.line })
    }
}
