package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.writeSettings
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AppDataStore
import unnamed.BackupSettingsStore

/** Music management lists the folders left out of the library and lets one in again, kept in the store. */
@RunWith(RobolectricTestRunner::class)
class MusicManagementActivityTest {
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun blockedFolderIsShownAndIncludedAgain() {
        val store = BackupSettingsStore(AppDataStore.getDataStore(ApplicationProvider.getApplicationContext()))
        writeSettings { store.saveFolderFilters(emptySet(), setOf("/storage/emulated/0/Ringtones", "/storage/emulated/0/WhatsApp")) }

        val activity = Robolectric.buildActivity(MusicManagementActivity::class.java).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content)
        idleUntil { texts(root).contains("/storage/emulated/0/WhatsApp") }
        assertTrue(texts(root).containsAll(listOf("/storage/emulated/0/Ringtones", "/storage/emulated/0/WhatsApp")))

        val whatsApp = texts(root).indexOf("/storage/emulated/0/WhatsApp")
        val list = (root.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        (list.getChildAt(whatsApp + 1) as Button).performClick()
        idleUntil { !texts(root).contains("/storage/emulated/0/WhatsApp") }

        assertEquals(setOf("/storage/emulated/0/Ringtones"), runBlocking { store.blockedDirectories.first() })
        assertTrue(!texts(root).contains("/storage/emulated/0/WhatsApp"))
    }
}
