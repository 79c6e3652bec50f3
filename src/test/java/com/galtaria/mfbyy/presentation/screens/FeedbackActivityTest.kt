/*
 * Drives the feedback screen under Robolectric and checks three things. The type grid starts with
 * its first button selected. A text of only spaces is refused with a field error, and no activity
 * is launched. A chosen type plus filled text starts a view intent whose title query holds that
 * type's label in brackets, followed by the text's first line.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.widget.GridLayout
import com.galtaria.mfbyy.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    @Test
    fun blankFeedbackIsRefusedAndFilledFeedbackOpensTheIssuePage() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val grid = activity.findViewById<GridLayout>(R.id.type_grid)
        assertEquals(11, grid.childCount)
        assertTrue(grid.getChildAt(0).isSelected)

        val feedback = activity.findViewById<TextInputEditText>(R.id.feedback_text)
        val submit = activity.findViewById<MaterialButton>(R.id.submit_button)
        // Three spaces count as blank: submitting sets an error on the field, and
        // nextStartedActivity stays null.
        feedback.setText("   ")
        submit.performClick()
        assertNotNull(feedback.error)
        assertNull(shadowOf(activity).nextStartedActivity)

        grid.getChildAt(4).performClick()
        assertTrue(grid.getChildAt(4).isSelected)
        feedback.setText("Playback stops\nafter a minute")
        submit.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        val title = started.data!!.getQueryParameter("title")!!
        // Only the first line of the two-line text reaches the title. With the fifth button's
        // label L, the expected title is "[L] Playback stops".
        assertEquals("[" + (grid.getChildAt(4) as MaterialButton).text + "] Playback stops", title)
    }
}
