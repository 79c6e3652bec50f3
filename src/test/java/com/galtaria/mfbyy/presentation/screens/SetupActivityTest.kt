/*
 * Drives SetupActivity through its wizard with clicks on the shared next button, granting
 * READ_MEDIA_AUDIO before each test. State is seeded through BackupSettingsStore on the app's
 * DataStore, or through the Hilt component's database and backup manager, and read back from the
 * same stores. One test checks that setup is recorded as done only on the final click, which also
 * starts MainActivity. Another checks that a backup picked on the backup step survives the
 * activity being recreated before it is restored. The last checks that a blocked folder shows as
 * an unchecked box whose click clears the block.
 */
package com.galtaria.mfbyy.presentation.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import com.music.data.database.SearchHistoryEntity
import java.io.File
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

/** A new user steps through the setup wizard to its end: setup is recorded as done and the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class SetupActivityTest {
    @Test
    fun finishingSetupRecordsItAndOpensMainScreen() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the activity is built, so the wizard runs with audio access already in
        // place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val store = BackupSettingsStore(AppDataStore.getDataStore(app))
        // Reset to false, so the final check proves that finishing the wizard wrote true rather
        // than finding a value left over from an earlier run.
        writeSettings { store.setInitialSetupDone(false) }

        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.setup_title)
        val next = activity.findViewById<Button>(R.id.setup_next)
        val finishTitle = activity.getString(R.string.setup_step_finish)
        // steps.size passes are enough to reach the last step. The guard stops clicking once the
        // finish title shows, so the click that completes setup is not made here. Idling after
        // each click lets a posted step change land before the title is read again.
        repeat(activity.steps.size) {
            if (title.text.toString() != finishTitle) next.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(finishTitle, title.text.toString())
        // Reaching the finish step alone must not record setup as done.
        assertEquals(false, runBlocking { store.initialSetupDone.first() })

        next.performClick()
        // The start of MainActivity is waited for, not assumed right after the click; peek leaves
        // the intent queued for the check below.
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals("com.galtaria.mfbyy.MainActivity", shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        assertTrue(runBlocking { store.initialSetupDone.first() })
    }

    @Test
    fun backupPickedOnTheBackupStepIsRestoredAndTheWizardGoesOn() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // The app's Hilt component gives the database and backup manager, so the backup is made
        // from, and checked against, the app's own data.
        val component = app.generatedComponent() as AppComponent
        val history = component.database().searchHistoryDao()
        val uri = Uri.fromFile(File(app.filesDir, "setup-backup.zip"))
        // Writes one history row, exports only the SEARCH_HISTORY section to the zip, then clears
        // the table, so the row comes back only if the restore actually runs. getOrThrow fails the
        // test at once if the export fails.
        runBlocking {
            history.insertAll(listOf(SearchHistoryEntity(query = "abba", timestamp = 5L)))
            component.backupManager().export(uri, setOf(BackupSection.SEARCH_HISTORY)).getOrThrow()
            history.clearAll()
        }

        val controller = Robolectric.buildActivity(SetupActivity::class.java).setup()
        var activity = controller.get()
        // These helpers are functions, not values, because activity is reassigned after recreate
        // and every lookup must reach the current instance.
        fun title() = activity.findViewById<TextView>(R.id.setup_title)
        fun content() = activity.findViewById<ViewGroup>(R.id.setup_content)
        // Looks only at setup_content's direct children for a Button whose text is the given
        // label; returns null while the step hasn't drawn it.
        fun button(label: Int) = content().let { content -> (0 until content.childCount).map { content.getChildAt(it) } }
            .filterIsInstance<Button>().firstOrNull { it.text.toString() == activity.getString(label) }
        // Steps forward until the backup step's title shows, without assuming how many steps come
        // before it.
        while (title().text.toString() != activity.getString(R.string.setup_step_backup)) {
            activity.findViewById<Button>(R.id.setup_next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        button(R.string.setup_backup_choose)!!.performClick()
        // Captures the picker intent; the result below answers it with the backup's file uri, as
        // if that file had been chosen.
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Restore becomes enabled only after the picked file is taken in, which the test waits
        // for.
        idleUntil { button(R.string.setup_backup_restore)?.isEnabled == true }
        // The screen turns before Restore is pressed: the picked file is restored all the same.
        activity = controller.recreate().get()
        // The recreated activity must show Restore enabled again, so the picked uri has to outlive
        // the recreation.
        idleUntil { button(R.string.setup_backup_restore)?.isEnabled == true }
        button(R.string.setup_backup_restore)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("abba"), runBlocking { history.getRecent(10) }.map { it.query })
        // After the restore, the wizard moves on to the battery step without another click.
        assertEquals(activity.getString(R.string.setup_step_battery), title().text.toString())
    }

    @Test
    fun blockedFolderShowsUncheckedAndTickingItIncludesItAgain() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Created on disk so the folder really exists. Its absolute path is both the blocked entry
        // and the checkbox label looked for below.
        val blocked = File(Environment.getExternalStorageDirectory(), "Ringtones").apply { mkdirs() }.absolutePath
        val store = BackupSettingsStore(AppDataStore.getDataStore(app))
        // No allowed folders and one blocked folder.
        writeSettings { store.saveFolderFilters(emptySet(), setOf(blocked)) }

        val activity = Robolectric.buildActivity(SetupActivity::class.java).setup().get()
        val next = activity.findViewById<Button>(R.id.setup_next)
        // Two clicks reach the folder step; loading its list is covered by the wait below.
        repeat(2) { next.performClick() }
        val content = activity.findViewById<ViewGroup>(R.id.setup_content)
        // Matches the CheckBox among setup_content's children whose label is exactly the blocked
        // path; null until the list is shown.
        fun folderBox() = (0 until content.childCount).map { content.getChildAt(it) }
            .filterIsInstance<CheckBox>().firstOrNull { it.text.toString() == blocked }
        idleUntil { folderBox() != null }

        val box = folderBox()!!
        assertFalse(box.isChecked)
        box.performClick()
        // The store is written asynchronously, so the DataStore is polled until the blocked set is
        // empty.
        idleUntil { runBlocking { store.blockedDirectories.first() }.isEmpty() }
        assertEquals(emptySet<String>(), runBlocking { store.blockedDirectories.first() })
    }
}
