/*
 * Drives the behaviour settings screen and the library's folders tab under Robolectric, reading
 * the same preferences DataStore the screen writes. Each setting row is found by its title text
 * through switchOf. A row tap is checked by polling the stored boolean under the
 * folder_back_gesture_navigation key until it reads true. The first test destroys one settings
 * activity and builds a fresh one, so the restored switch state can only come from storage. The
 * second seeds one song in the Music folder and opens that folder in a LibraryFragment, then shows
 * that Back only leaves the folder after the setting is stored.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.waitFor
import com.google.android.material.materialswitch.MaterialSwitch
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
import unnamed.AppDataStore
import unnamed.SongEntity

/** The behaviour settings show the stored switches; a tapped row is stored and shown again on the next visit; the library's folders tab follows folder back navigation. */
@RunWith(RobolectricTestRunner::class)
class BehaviorSettingsActivityTest {
    /**
     * The application context is used to resolve the row titles and to open the DataStore.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Scans only the direct children of behavior_content for the row whose setting_title equals
     * the given string. Rows without a title are skipped by the safe calls. If no row matches,
     * first throws NoSuchElementException, so a renamed title fails here rather than at an
     * assertion.
     */
    private fun switchOf(activity: BehaviorSettingsActivity, titleRes: Int): MaterialSwitch {
        val content = activity.findViewById<ViewGroup>(R.id.behavior_content)
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == context.getString(titleRes) }
        // The switch is looked up inside the matched row, so every row can reuse the same
        // setting_switch id.
        return row.findViewById(R.id.setting_switch)
    }

    @Test
    fun tappedRowIsStoredAndShownOnTheNextVisit() {
        // The mini player's controller binds to the player service, as on a device.
        val serviceController = bindMusicService()
        // This is the store the screen writes to, so reads here see what a tap saved.
        val dataStore = AppDataStore.getDataStore(context)
        val first = Robolectric.buildActivity(BehaviorSettingsActivity::class.java).setup()
        // Haptics are on until the user turns them off, so the switch shows the stored state.
        val haptics = switchOf(first.get(), R.string.settings_haptic_feedback_title)
        // This is polled rather than asserted at once because the stored value reaches the switch
        // after setup returns.
        waitFor("the haptics switch on") { haptics.isChecked }
        val folders = switchOf(first.get(), R.string.settings_folder_back_gesture_title)
        // The folder back gesture starts off, so the tap below must turn it on.
        assertFalse(folders.isChecked)

        (folders.parent as View).performClick()
        // The comparison is against true, so a missing key (null) fails just as false does.
        waitFor("the folder back gesture stored") {
            runBlocking { dataStore.data.first()[booleanPreferencesKey("folder_back_gesture_navigation")] } == true
        }
        // The first activity is fully torn down before the second is built, so the second screen
        // cannot reuse any view state.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(BehaviorSettingsActivity::class.java).setup()
        val foldersAgain = switchOf(second.get(), R.string.settings_folder_back_gesture_title)
        // The fresh screen loads the stored value asynchronously, hence the wait.
        waitFor("the folder back gesture switch on") { foldersAgain.isChecked }
        // Haptics still being on shows that toggling one row left the other stored value
        // unchanged.
        assertTrue(switchOf(second.get(), R.string.settings_haptic_feedback_title).isChecked)
        second.pause().stop().destroy()
        // Unbinds the service bound at the start of the test.
        serviceController.destroy()
    }

    @Test
    fun theFoldersTabGoesUpOnBackOnlyOnceFolderBackNavigationIsOn() {
        // The generated component gives direct access to the Room database, so a song is seeded
        // without any media scan.
        val component = (context as PixelPlayApplication).generatedComponent() as AppComponent
        // The seeded song's parent directory is this folder, which the folders tab lists as
        // "Music/ (1)": one folder holding one song.
        val music = Environment.getExternalStorageDirectory().path + "/Music"
        runBlocking {
            component.database().songDao().upsertSongs(listOf(SongEntity(id = 1, title = "Alpha", artistName = "Nova", artistId = 1,
                albumName = "A", albumId = 1, contentUriString = "content://media/external/audio/media/1", albumArtUriString = null,
                duration = 60_000L, genre = null, filePath = "$music/a.mp3", parentDirectoryPath = music)), emptyList())
        }
        // The library tab lives in MainActivity; any Hilt activity of the app hosts it the same way.
        val host = Robolectric.buildActivity(PlaybackSettingsActivity::class.java).apply { get().setTheme(R.style.Theme_PixelPlay) }.setup().get()
        // The fragment is added to the host's content view with commitNow, so its view exists when
        // requireView runs.
        val library = LibraryFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, library).commitNow()
        val view = library.requireView()
        // views reads every child of a container as a TextView; a child of another type throws
        // ClassCastException. rows turns those views into their text.
        fun views(id: Int) = view.findViewById<ViewGroup>(id).let { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
        fun rows(id: Int) = views(id).map { it.text.toString() }
        waitFor("the folders tab") { "FOLDERS" in rows(R.id.tab_container) }
        views(R.id.tab_container).first { it.text == "FOLDERS" }.performClick()
        // One row is expected: the folder name with its song count.
        waitFor("the Music folder") { rows(R.id.content_container) == listOf("Music/ (1)") }
        // Tapping the only row opens the folder, whose content is the single seeded title.
        view.findViewById<ViewGroup>(R.id.content_container).getChildAt(0).performClick()
        waitFor("the folder open") { rows(R.id.content_container) == listOf("Alpha") }

        // Off (as it starts), Back leaves the folder open.
        host.onBackPressedDispatcher.onBackPressed()
        // Idling the main looper runs anything Back posted before the unchanged content is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alpha"), rows(R.id.content_container))

        val serviceController = bindMusicService()
        val settings = Robolectric.buildActivity(BehaviorSettingsActivity::class.java).setup()
        // Waiting for haptics to show on means the stored values have reached the screen before
        // the folder row is tapped.
        waitFor("the stored switches shown") { switchOf(settings.get(), R.string.settings_haptic_feedback_title).isChecked }
        (switchOf(settings.get(), R.string.settings_folder_back_gesture_title).parent as View).performClick()
        waitFor("folder back navigation stored") {
            runBlocking { AppDataStore.getDataStore(context).data.first()[booleanPreferencesKey("folder_back_gesture_navigation")] } == true
        }
        settings.pause().stop().destroy()
        serviceController.destroy()
        // The library only reacts to Back once it sees the stored setting, so the press waits
        // until the dispatcher has an enabled callback.
        waitFor("folder back navigation on in the library") { host.onBackPressedDispatcher.hasEnabledCallbacks() }
        host.onBackPressedDispatcher.onBackPressed()
        // Back now returns from the song list to the folder list.
        waitFor("the folder left") { rows(R.id.content_container) == listOf("Music/ (1)") }
    }
}
