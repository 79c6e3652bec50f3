/*
 * Exercises the backup_restore settings page end to end with the app's real database and
 * DataStore. The helpers open the page, click its Import or Export button by matching text, and
 * answer the file picker by sending back a result intent that carries a file URI under the app's
 * files directory; restores also confirm the dialog and wait for a toast. Some tests write the
 * backup through the page and others through the component's backupManager or through BackupReader
 * and BackupWriter directly. Each test then changes the data so the restore has something to bring
 * back, and finally reads the result from the DAOs, the settings store and the latest toast.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.data.backup.model.BackupManifest
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import com.music.data.database.FavoritesEntity
import com.music.data.database.SearchHistoryEntity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.BackupFormat
import unnamed.BackupReader
import unnamed.BackupSettingsStore
import unnamed.BackupWriter
import unnamed.PlaylistEntity3
import unnamed.SongEntity

/** The backup page: a backup exported from it is a ZIP archive; a picked backup file, once its restore is confirmed, brings the data back (playlists with their songs in order) and the page says so; a file that is no backup is refused with its reason; a module that fails has the restored ones rolled back. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreScreenTest {
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Opens the backup page and picks [uri] through its import row. */
    private fun pickOnThePage(app: PixelPlayApplication, uri: Uri) {
        val activity = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(app, "backup_restore"))
            .setup().get()
        // Only the start of the label is matched, so the button's text may continue after "Import
        // backup".
        views(activity.findViewById(android.R.id.content)).filterIsInstance<Button>().first { it.text.startsWith("Import backup") }.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Sends RESULT_OK with the URI back to the page, as if the user had picked that file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Picks [uri] on the backup page, confirms its restore and waits for the page to say how it went. */
    private fun restoreOnThePage(app: PixelPlayApplication, uri: Uri) {
        pickOnThePage(app, uri)
        // The restore waits on the confirmation dialog, so the helper waits for it to show before
        // pressing its positive button.
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Any toast ends the wait; each test then checks which text the toast has.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    /** Exports every section through the backup page's export row to [uri]; the picker is offered a ZIP archive's name. */
    private fun exportOnThePage(app: PixelPlayApplication, uri: Uri) {
        val activity = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(app, "backup_restore"))
            .setup().get()
        views(activity.findViewById(android.R.id.content)).filterIsInstance<Button>().first { it.text.startsWith("Export backup") }.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // awaitValue keeps polling, because the picker only opens after the dialog has been
        // confirmed.
        val picker = awaitValue { shadowOf(activity).nextStartedActivityForResult }
        // The suggested name is pixelplay_backup_ followed by digits and then .zip.
        assertTrue(picker.intent.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("pixelplay_backup_\\d+\\.zip")))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // A file that has content could still be partly written, so the wait also needs
        // aiViewModel's state to no longer be busy.
        idleUntil { File(uri.path!!).length() > 0 && !activity.aiViewModel.uiState.value.busy }
    }

    @Test
    fun backupExportedFromThePageAndRestoredBringsTheDataBackAndSaysSo() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val history = component.database().searchHistoryDao()
        val favorites = component.database().favoriteDao()
        val playlists = component.database().playlistDao()
        // A file URI is used so the same path can be read back as a File.
        val uri = Uri.fromFile(File(app.filesDir, "settings-backup.zip"))
        runBlocking {
            history.insertAll(listOf(SearchHistoryEntity(query = "abba", timestamp = 5L)))
            favorites.insertAll(listOf(FavoritesEntity(songId = 7L, timestamp = 6L)))
            // Playlist p1 holds song ids 9 and then 7, an order the restore has to keep.
            playlists.insertPlaylist(PlaylistEntity3("p1", "Road trip", 1L, 1L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), listOf("9", "7"))
        }
        exportOnThePage(app, uri)
        runBlocking {
            // Clearing all three stores after the export means that anything found later must have
            // come from the restore.
            history.clearAll()
            favorites.clear()
            playlists.deletePlaylist("p1")
        }

        restoreOnThePage(app, uri)

        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("abba"), runBlocking { history.getRecent(10) }.map { it.query })
        assertEquals(listOf(7L), runBlocking { favorites.getAllDirect() }.map { it.songId })
        assertEquals(listOf("Road trip"), runBlocking { playlists.getPlaylists() }.map { it.playlistName })
        assertEquals(listOf("9", "7"), runBlocking { playlists.getPlaylistSongIds("p1") })
    }

    @Test
    fun likedSongIsBackedUpAndLikedAgainAfterRestore() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val songs = component.songRepository()
        val uri = Uri.fromFile(File(app.filesDir, "likes-backup.zip"))
        runBlocking {
            component.database().songDao().upsertSongs(listOf(SongEntity(7L, "Song", "Artist", 1L, null, "Album", 2L,
                "content://media/external/audio/media/7", null, 1_000L, null, "/music/song.mp3", "/music")), emptyList())
            songs.setFavorite("7", true)
            // Writes only the favourites section through the manager, not through the page;
            // getOrThrow fails the test if the export returns a failure.
            component.backupManager().export(uri, setOf(BackupSection.FAVORITES)).getOrThrow()
            songs.setFavorite("7", false)
        }

        restoreOnThePage(app, uri)

        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("7"), runBlocking { songs.favoriteIdsFlow().first() })
    }

    @Test
    fun settingsOnlyRestoreLeavesTheEqualizerAsItWas() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val store = BackupSettingsStore(component.dataStore())
        val uri = Uri.fromFile(File(app.filesDir, "settings-only.zip"))
        writeSettings {
            // The equalizer preset is set before an export that holds only the global settings
            // section.
            component.settingsRepository().setPresetName("rock")
            store.setNavBarStyle("full_width")
            component.backupManager().export(uri, setOf(BackupSection.GLOBAL_SETTINGS)).getOrThrow()
            // The nav bar style is changed after the export, so the restore has to bring back
            // "full_width".
            store.setNavBarStyle("default")
        }

        restoreOnThePage(app, uri)

        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        assertEquals("full_width", runBlocking { store.navBarStyle.first() })
        // The equalizer is its own module: a settings restore neither brings nor wipes it.
        assertEquals("rock", runBlocking { component.settingsRepository().presetNameFlow.first() })
    }

    @Test
    fun moduleThatCannotBeRestoredRollsTheRestoredOnesBack() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val store = BackupSettingsStore(component.dataStore())
        val uri = Uri.fromFile(File(app.filesDir, "newer-backup.zip"))
        writeSettings {
            store.setNavBarStyle("full_width")
            component.backupManager().export(uri, setOf(BackupSection.GLOBAL_SETTINGS, BackupSection.FAVORITES)).getOrThrow()
            // The same backup, its favourites in a shape this version cannot read (as from a newer one).
            val modules = BackupReader(app, component.gson()).readModules(uri).getOrThrow() + ("favorites" to "{\"songs\":[7]}")
            // The rewritten file carries a manifest at the current schema version, so the restore
            // starts on it and only that one module fails.
            BackupWriter(app, component.gson()).writeBackup(uri, BackupManifest(BackupFormat.SCHEMA_VERSION, 1L), modules).getOrThrow()
            // "default" is the value the settings hold before the restore, and the value the
            // rollback has to return them to.
            store.setNavBarStyle("default")
        }

        restoreOnThePage(app, uri)

        // The settings went through and the favourites did not: the settings went back to what they held.
        assertEquals("Restore finished with some problems", ShadowToast.getTextOfLatestToast())
        // The settings module itself was restored, yet the store shows "default", so its change
        // was undone.
        assertEquals("default", runBlocking { store.navBarStyle.first() })
    }

    @Test
    fun fileThatIsNoBackupIsRefusedWithItsReason() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val file = File(app.filesDir, "notes.txt").apply { writeText("shopping list") }

        pickOnThePage(app, Uri.fromFile(file))
        // A refused file never reaches the confirmation step, so the test waits for the toast
        // directly.
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Invalid backup file: Not a backup file", ShadowToast.getTextOfLatestToast())
        // No dialog was ever shown: the file is refused before any restore is offered.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
