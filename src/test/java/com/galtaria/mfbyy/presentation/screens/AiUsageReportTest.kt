/*
 * Puts two rows into the AI usage table through the DAO, opens the ai_integration settings page,
 * and checks that one text lists both rows, newest first. It then presses "Clear logs" and checks
 * that both the table and the shown text are emptied. The page is searched by walking its whole
 * view tree and matching text, not by view ids.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.idleUntil
import com.music.data.database.AiUsageDaoImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AiUsageEntity

/** The AI page shows the usage logged in ai_usage, newest first, and "Clear logs" empties it. */
@RunWith(RobolectricTestRunner::class)
class AiUsageReportTest {
    /**
     * Returns the view followed by all of its descendants, depth-first, with each parent before
     * its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    @Test
    fun loggedUsageIsShownAndCleared() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val usage = AiUsageDaoImpl((app.generatedComponent() as AppComponent).database())
        runBlocking {
            usage.update(AiUsageEntity(timestamp = 1L, provider = "CUSTOM", model = "stand-in-small", promptType = "playlist", promptTokens = 40, outputTokens = 7, thoughtTokens = 0))
            usage.update(AiUsageEntity(timestamp = 2L, provider = "CUSTOM", model = "stand-in-large", promptType = "test", promptTokens = 12, outputTokens = 1, thoughtTokens = 0))
        }
        val page = Robolectric.buildActivity(SettingsCategoryActivity::class.java, SettingsCategoryActivity.createIntent(app, "ai_integration"))
            .setup().get().findViewById<ViewGroup>(android.R.id.content)
        // Button extends TextView, so buttons are filtered out to keep only the report and other
        // plain texts.
        val shown = { views(page).filterIsInstance<TextView>().filter { it !is Button }.map { it.text.toString() } }
        // Timestamp 2 is newer than 1, so the "test" row comes first; each line reads "provider ·
        // model · prompt type: prompt tokens in, output tokens out".
        val report = "CUSTOM · stand-in-large · test: 12 in, 1 out\nCUSTOM · stand-in-small · playlist: 40 in, 7 out"
        idleUntil { report in shown() }
        assertTrue(shown().toString(), report in shown())

        views(page).filterIsInstance<Button>().first { it.text.startsWith("Clear logs") }.performClick()
        // The wait calls clear() itself, which returns how many rows it deleted; a result of 0
        // shows that the page's button had already removed both rows.
        idleUntil { runBlocking { usage.clear() } == 0 && report !in shown() }
        assertEquals(0, runBlocking { usage.clear() })
        assertTrue(report !in shown())
    }
}
