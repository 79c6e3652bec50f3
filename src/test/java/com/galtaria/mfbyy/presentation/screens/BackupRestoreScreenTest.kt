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
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.idleUntil
import com.music.data.database.FavoritesEntity
import com.music.data.database.SearchHistoryEntity
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The backup page: a picked backup file, once its restore is confirmed, brings the data back and the page says so. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreScreenTest {
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun confirmedRestoreBringsTheDataBackAndSaysSo() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val component = app.generatedComponent() as AppComponent
        val history = component.database().searchHistoryDao()
        val favorites = component.database().favoriteDao()
        val uri = Uri.fromFile(File(app.filesDir, "settings-backup.zip"))
        runBlocking {
            history.insertAll(listOf(SearchHistoryEntity(query = "abba", timestamp = 5L)))
            favorites.insertAll(listOf(FavoritesEntity(songId = 7L, timestamp = 6L)))
            component.backupManager().export(uri, setOf(BackupSection.SEARCH_HISTORY, BackupSection.FAVORITES)).getOrThrow()
            history.clearAll()
            favorites.clear()
        }

        val activity = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(app, "backup_restore"))
            .setup().get()
        views(activity.findViewById(android.R.id.content)).filterIsInstance<Button>().first { it.text.startsWith("Import backup") }.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))

        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Restore completed", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("abba"), runBlocking { history.getRecent(10) }.map { it.query })
        assertEquals(listOf(7L), runBlocking { favorites.getAllDirect() }.map { it.songId })
    }
}
