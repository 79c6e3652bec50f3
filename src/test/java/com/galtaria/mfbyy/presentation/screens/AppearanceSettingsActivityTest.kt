/*
 * Tests three rows of the appearance settings page against the preferences DataStore that the page
 * writes to. Rows are found by matching their title text under the settings container. A switch is
 * toggled by clicking its parent row; the test then waits first for the stored value and then for
 * the switch to show it. The start-tab test also opens MainActivity to check the bottom bar's
 * selected tab, and at the end resets the keys it changed, since the store keeps them for later
 * tests. Every test binds the music service first and destroys it at the end.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import unnamed.AppDataStore
import unnamed.BackupSettingsStore

/** The smooth corners and collage auto-rotation switches show the stored choice. The chosen start tab is the one the app opens on. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Picks the first row whose setting_title text equals the given title (first throws if no row
     * matches) and returns its setting_switch; the default title picks smooth corners, and any
     * other switch row can be passed.
     */
    private fun smoothSwitch(activity: AppearanceSettingsActivity, titleId: Int = R.string.settings_smooth_corners_title): MaterialSwitch {
        val content = activity.findViewById<ViewGroup>(R.id.settings_container)
        val title = context.getString(titleId)
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == title }
        return row.findViewById(R.id.setting_switch)
    }

    @Test
    fun theCollagesAutoRotationTurnedOnShowsOnWhenThePageOpensAgain() {
        val serviceController = bindMusicService()
        val dataStore = AppDataStore.getDataStore(context)
        val first = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        val rotate = smoothSwitch(first.get(), R.string.settings_auto_rotate_patterns_title)
        // Auto-rotation is expected to be off before any click.
        waitFor("the auto-rotation switch off") { !rotate.isChecked }

        // The page shows it as the settings state's collector reads it back from the store.
        (rotate.parent as View).performClick()
        waitFor("auto-rotation stored on") { runBlocking { dataStore.data.first()[booleanPreferencesKey("collage_auto_rotate")] } == true }
        waitFor("the auto-rotation switch on") { rotate.isChecked }
        // The first page is destroyed before the second one opens, so the second page can only get
        // the value from the store.
        first.pause().stop().destroy()
        val again = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        waitFor("the auto-rotation switch on again") { smoothSwitch(again.get(), R.string.settings_auto_rotate_patterns_title).isChecked }
        again.pause().stop().destroy()
        serviceController.destroy()
    }

    @Test
    fun smoothCornersSwitchFollowsTheStoredChoice() {
        // The mini player's controller binds to the player service, as on a device.
        val serviceController = bindMusicService()
        val dataStore = AppDataStore.getDataStore(context)
        val first = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        // Smooth corners are on until the user turns them off.
        val smooth = smoothSwitch(first.get())
        // Smooth corners are expected to be on before anything has been stored.
        waitFor("the smooth corners switch on") { smooth.isChecked }

        (smooth.parent as View).performClick()
        waitFor("smooth corners stored off") {
            runBlocking { dataStore.data.first()[booleanPreferencesKey("use_smooth_corners")] } == false
        }
        waitFor("the smooth corners switch off") { !smooth.isChecked }
        first.pause().stop().destroy()
        serviceController.destroy()
    }

    @Test
    fun chosenStartTabIsTheOneTheAppOpensOn() {
        val serviceController = bindMusicService()
        // Marks initial setup as done, so the MainActivity opened below starts as it would for a
        // user who has already finished setup.
        writeSettings { BackupSettingsStore(AppDataStore.getDataStore(context)).setInitialSetupDone(true) }
        val settings = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        val content = settings.get().findViewById<ViewGroup>(R.id.settings_container)
        val title = context.getString(R.string.settings_default_tab_title)
        (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == title }.performClick()
        // The tab choices appear in the latest dialog, and its content view is searched for them.
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)
        // Collects every TextView under the view, depth-first; a TextView is returned as it is,
        // without looking for children.
        fun texts(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
        texts(sheet).first { it.text == context.getString(R.string.settings_default_tab_library) }.performClick()
        waitFor("the library tab shown as the start tab") {
            // The row's setting_value text shows the tab that was chosen.
            texts(content).any { it.id == R.id.setting_value && it.text == context.getString(R.string.settings_default_tab_library) }
        }
        settings.pause().stop().destroy()

        // A freshly built MainActivity reads the stored start tab when it opens.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bar = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitFor("the app opened on the library tab") { bar.selectedItemId == R.id.navigation_library }
        serviceController.destroy()
        // The app's settings outlive the test; the other tests start as a new user on the home tab.
        writeSettings {
            BackupSettingsStore(AppDataStore.getDataStore(context)).setInitialSetupDone(false)
            // Removing launch_tab, instead of writing some other tab, puts the key back to having
            // no value stored.
            AppDataStore.getDataStore(context).edit { it.remove(stringPreferencesKey("launch_tab")) }
        }
    }
}
