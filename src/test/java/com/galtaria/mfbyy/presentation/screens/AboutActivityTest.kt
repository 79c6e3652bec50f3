/*
 * Checks the About screen's two rows by clicking each one and reading the intent the activity
 * started; the music service is bound at the start and destroyed at the end.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.webkit.WebView
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.bindMusicService
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About: the user agreement opens in the web page screen, the feedback row opens the feedback screen. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    @Test
    fun userAgreementOpensInTheWebPageScreenAndFeedbackInItsOwn() {
        val service = bindMusicService()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.about_user_agreement).performClick()
        // The intent the About screen started is used to build a real WebViewActivity, so the
        // title and URL checked below are what that intent produces.
        val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        assertEquals("用户协议", page.findViewById<MaterialToolbar>(R.id.toolbar).title)
        // lastLoadedUrl, from Robolectric's WebView shadow, records the address passed to the
        // WebView; no page is fetched.
        assertEquals(AppSettings.userAgreementUrl, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        about.findViewById<View>(R.id.about_feedback).performClick()
        // The feedback screen is checked only through the class name of the started intent; it is
        // never launched.
        assertEquals(FeedbackActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)
        service.destroy()
    }
}
