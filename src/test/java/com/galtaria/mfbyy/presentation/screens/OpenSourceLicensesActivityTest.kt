/*
 * Opens the licences screen and flattens its views into their texts. The library list must hold
 * seven texts, with the Media3 entry showing its name, then its author and licence on a second
 * line. The notices button must open a dialog whose texts include the notices heading.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.galtaria.mfbyy.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The licences screen lists the libraries with their authors and licences; its notices button shows the third-party notices. */
@RunWith(RobolectricTestRunner::class)
class OpenSourceLicensesActivityTest {
    /**
     * Checks TextView before ViewGroup. A TextView is never a ViewGroup, so either order gives the
     * same list, and button labels are included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun listsTheLibrariesAndShowsTheNotices() {
        val activity = Robolectric.buildActivity(OpenSourceLicensesActivity::class.java).setup().get()
        val list = texts(activity.findViewById<LinearLayout>(R.id.library_list))
        assertEquals(7, list.size)
        assertEquals("Media3\nAndroid Open Source Project · Apache 2.0", list.single { it.startsWith("Media3") })

        activity.findViewById<View>(R.id.notices_button).performClick()
        val notices = texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(notices.toString(), notices.any { it.startsWith("# Third-party notices") })
    }
}
