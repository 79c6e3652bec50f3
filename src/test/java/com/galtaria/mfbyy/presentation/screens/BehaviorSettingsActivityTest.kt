package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.waitFor
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppDataStore

/** The behaviour settings show the stored switches; a tapped row is stored and shown again on the next visit. */
@RunWith(RobolectricTestRunner::class)
class BehaviorSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun switchOf(activity: BehaviorSettingsActivity, titleRes: Int): MaterialSwitch {
        val content = activity.findViewById<ViewGroup>(R.id.behavior_content)
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == context.getString(titleRes) }
        return row.findViewById(R.id.setting_switch)
    }

    @Test
    fun tappedRowIsStoredAndShownOnTheNextVisit() {
        // The mini player's controller binds to the player service, as on a device.
        val serviceController = bindMusicService()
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
