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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppDataStore

/** The smooth corners switch shows the stored choice; a tap stores it turned off. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun smoothSwitch(activity: AppearanceSettingsActivity): MaterialSwitch {
        val content = activity.findViewById<ViewGroup>(R.id.settings_container)
        val title = context.getString(R.string.settings_smooth_corners_title)
        val row = (0 until content.childCount).map { content.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.setting_title)?.text?.toString() == title }
        return row.findViewById(R.id.setting_switch)
    }

    @Test
    fun smoothCornersSwitchFollowsTheStoredChoice() {
        // The mini player's controller binds to the player service, as on a device.
        val serviceController = bindMusicService()
        val dataStore = AppDataStore.getDataStore(context)
        val first = Robolectric.buildActivity(AppearanceSettingsActivity::class.java).setup()
        // Smooth corners are on until the user turns them off.
        val smooth = smoothSwitch(first.get())
        waitFor("the smooth corners switch on") { smooth.isChecked }

        (smooth.parent as View).performClick()
        waitFor("smooth corners stored off") {
            runBlocking { dataStore.data.first()[booleanPreferencesKey("use_smooth_corners")] } == false
        }
        waitFor("the smooth corners switch off") { !smooth.isChecked }
        first.pause().stop().destroy()
        serviceController.destroy()
    }
}
