/*
 * Hosts a SettingsFragment in a Robolectric-built activity and checks the settings tab's category
 * cards. It first checks their titles in display order, then which screen each card starts when
 * clicked. Five cards start an activity of their own, checked by class name. The other four start
 * SettingsCategoryActivity: the started intent is built into a real activity, and the test reads
 * which page opened from its title.
 */
package com.galtaria.mfbyy.presentation.screens

import android.os.Looper
import android.widget.TextView
import com.galtaria.mfbyy.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    @Test
    fun theSettingsTabListsItsCategoriesAndOpensTheirScreens() {
        // The settings tab lives in MainActivity; any Hilt activity of the app hosts it the same way.
        val controller = Robolectric.buildActivity(PlaybackSettingsActivity::class.java)
        // Set on the activity before setup() creates it, so the activity and the fragment inflated
        // into it already use the app theme.
        controller.get().setTheme(R.style.Theme_PixelPlay)
        val activity = controller.setup().get()
        val fragment = SettingsFragment()
        // commitNow attaches the fragment at once, so its view and nonNullBinding exist on the
        // next lines; the idle then runs anything the fragment posted to the main looper.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = fragment.nonNullBinding
        // Each pair joins a card with the literal title its SettingsCategoryActivity page must
        // show; the same list feeds both the order check and the click loop at the end.
        val pages = listOf(binding.equalizerCard to "Equalizer", binding.aiIntegrationCard to "AI integration",
            binding.backupRestoreCard to "Backup & restore", binding.developerCard to "Developer")
        // Must follow the expected list's order: five string-resource titles, the four page
        // titles, then About. For example, the equalizer card is the sixth card and must match the
        // sixth title.
        val cards = listOf(binding.libraryCard, binding.appearanceCard, binding.playbackCard, binding.behaviorCard,
            binding.deviceCapabilitiesCard) + pages.map { it.first } + binding.aboutCard
        assertEquals(
            listOf(R.string.settings_category_music_management_title, R.string.settings_category_appearance_title,
                R.string.settings_category_playback_title, R.string.settings_category_behavior_title,
                R.string.settings_category_device_capabilities_title).map { activity.getString(it) } + pages.map { it.second } +
                activity.getString(R.string.settings_category_about_title),
            cards.map { it.title.text.toString() }
        )

        listOf(binding.appearanceCard to AppearanceSettingsActivity::class.java, binding.playbackCard to PlaybackSettingsActivity::class.java,
            binding.behaviorCard to BehaviorSettingsActivity::class.java, binding.deviceCapabilitiesCard to DeviceCapabilitiesActivity::class.java,
            binding.aboutCard to AboutActivity::class.java).forEach { (card, screen) ->
            card.root.performClick()
            // nextStartedActivity removes the intent it returns, so each card's check sees only
            // the activity that click started.
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        // The equalizer, AI, backup and developer cards each open their page of SettingsCategoryActivity.
        pages.forEach { (card, title) ->
            card.root.performClick()
            // The captured intent is replayed into a real SettingsCategoryActivity, so the page it
            // opens is judged by the title it shows, not by the intent's extras.
            val page = Robolectric.buildActivity(SettingsCategoryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals(title, page.findViewById<TextView>(R.id.title_view).text.toString())
        }
    }
}
