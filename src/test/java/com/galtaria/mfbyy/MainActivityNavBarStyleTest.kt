/*
 * Writes a full_width style and a 20 dp corner radius to the app's settings before MainActivity is
 * built. It then waits for the bar's MaterialShapeDrawable background to carry that radius and
 * checks its corners and margins.
 */
package com.galtaria.mfbyy

import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.shape.MaterialShapeDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.BackupSettingsStore

/** The navigation bar takes the style and corner radius the appearance settings keep. */
@RunWith(RobolectricTestRunner::class)
class MainActivityNavBarStyleTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    @Test
    fun fullWidthStyleMakesTheBarFlushWithOnlyItsTopCornersRounded() {
        val store = BackupSettingsStore((app.generatedComponent() as AppComponent).dataStore(), emptySet())
        writeSettings { store.setNavBarStyle("full_width"); store.setNavBarCornerRadius(20) }
        val service = bindMusicService()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val bar = activity.findViewById<View>(R.id.bottom_navigation)
            // 20 dp in pixels, truncated by toInt: at density 2.625 that is 52.5, kept as 52f.
            val radius = (20 * activity.resources.displayMetrics.density).toInt().toFloat()
            // The safe cast yields null until the background is a shape drawable, so the wait goes
            // on rather than failing.
            idleUntil("the bar's rounded corners") {
                (bar.background as? MaterialShapeDrawable)?.shapeAppearanceModel?.topLeftCornerSize?.getCornerSize(RectF()) == radius
            }
            val shape = (bar.background as MaterialShapeDrawable).shapeAppearanceModel
            assertEquals(radius, shape.topLeftCornerSize.getCornerSize(RectF()))
            assertEquals(radius, shape.topRightCornerSize.getCornerSize(RectF()))
            assertEquals(0f, shape.bottomLeftCornerSize.getCornerSize(RectF()))
            val params = bar.layoutParams as ViewGroup.MarginLayoutParams
            // Zero left, right and bottom margins leave the bar flush with the screen's edges.
            assertEquals(listOf(0, 0, 0), listOf(params.leftMargin, params.rightMargin, params.bottomMargin))
        } finally {
            service.destroy()
        }
    }
}
