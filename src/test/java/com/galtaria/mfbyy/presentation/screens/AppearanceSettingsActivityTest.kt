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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppDataStore

/** The smooth corners switch shows the stored choice; a tap stores it turned off. */
@RunWith(RobolectricTestRunner::class)
class AppearanceSettingsActivityTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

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
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            ComponentName(context, MusicService::class.java), serviceController.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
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
