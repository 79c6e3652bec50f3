package com.galtaria.mfbyy.presentation.screens

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.media3.session.MediaLibraryService
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.service.MusicService
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppDataStore

/** The behaviour settings show the stored switches; a tapped row is stored and shown again on the next visit. */
@RunWith(RobolectricTestRunner::class)
class BehaviorSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun switchOf(activity: BehaviorSettingsActivity, titleRes: Int): MaterialSwitch {
        val content = activity.findViewById<ViewGroup>(R.id.behavior_content)
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == context.getString(titleRes) }
        return row.findViewById(R.id.setting_switch)
    }

    @Test
    fun tappedRowIsStoredAndShownOnTheNextVisit() {
        // The mini player's controller binds to the player service, as on a device.
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            ComponentName(context, MusicService::class.java), serviceController.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        val dataStore = AppDataStore.getDataStore(context)
        val first = Robolectric.buildActivity(BehaviorSettingsActivity::class.java).setup()
        // Haptics are on until the user turns them off, so the switch shows the stored state.
        val haptics = switchOf(first.get(), R.string.settings_haptic_feedback_title)
        waitFor("the haptics switch on") { haptics.isChecked }
        val folders = switchOf(first.get(), R.string.settings_folder_back_gesture_title)
        assertFalse(folders.isChecked)

        (folders.parent as View).performClick()
        waitFor("the folder back gesture stored") {
            runBlocking { dataStore.data.first()[booleanPreferencesKey("folder_back_gesture_navigation")] } == true
        }
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(BehaviorSettingsActivity::class.java).setup()
        val foldersAgain = switchOf(second.get(), R.string.settings_folder_back_gesture_title)
        waitFor("the folder back gesture switch on") { foldersAgain.isChecked }
        assertTrue(switchOf(second.get(), R.string.settings_haptic_feedback_title).isChecked)
        second.pause().stop().destroy()
        serviceController.destroy()
    }
}
