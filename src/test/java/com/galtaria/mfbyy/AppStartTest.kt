package com.galtaria.mfbyy

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.presentation.screens.SetupActivity
import com.galtaria.mfbyy.presentation.screens.YDLauncherActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import standin.BackendServer
import unnamed.AppConfig
import unnamed.DeviceApiClient

/**
 * The README's start command: the app from its launcher activity, through the privacy agreement,
 * the backend registration (stand-in backend) and the splash step, to the screen it routes to (a new
 * user goes through the setup wizard first) and on to the main screen, whose visible texts are
 * printed for each of its tabs and whose screenshot goes to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val backend = BackendServer(0).also { DeviceApiClient.baseUrl = it.url() }

    /** The launchers a test opened: destroyed after it, so none stays subscribed to the app's event bus for the next test. */
    private val launched = mutableListOf<ActivityController<YDLauncherActivity>>()

    @After
    fun stop() {
        launched.forEach { it.destroy() }
        backend.stop()
    }

    private fun startLauncher(): Activity = Robolectric.buildActivity(YDLauncherActivity::class.java).also { launched += it }.setup().get()

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Runs the main looper (and the registration's background threads) until [activity] starts another. */
    private fun nextStarted(activity: Activity): Intent =
        awaitValue("the launcher to start a screen", java.time.Duration.ofMillis(100)) { shadowOf(activity).nextStartedActivity }

    private fun openAndShow(intent: Intent) {
        // The main screen's player controls connect to the app's music service.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = bindMusicService()
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
            // The start tab is chosen once the settings are read (off the main thread); the home tab counts an empty library as loading for its first 1.2 s.
            // Applying the saved night mode recreates the screen: the controller holds the new one.
            idleUntil("the start tab", java.time.Duration.ofMillis(50)) { controller.get().supportFragmentManager.findFragmentById(R.id.main_fragment_container) != null }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
            val next = controller.get()
            val root = next.window.decorView
            println("screen: ${next.javaClass.simpleName}")
            texts(root).forEach { println("  text: $it") }
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            val out = File("target/app-start.png")
            FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot ${bmp.width}x${bmp.height} -> ${out.absolutePath}")
            // The four tabs: each opens its screen.
            for (tab in listOf(R.id.navigation_library, R.id.navigation_search, R.id.navigation_settings, R.id.navigation_home)) {
                next.findViewById<View>(tab).performClick()
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500))
                println("tab ${next.resources.getResourceEntryName(tab)}: " + texts(root))
            }
        } finally {
            service.destroy()
        }
    }

    /** A new user goes through the setup wizard as the launcher routes them: Next to its last step, then Finish. */
    private fun finishSetup(intent: Intent): Intent {
        // The user grants media access at the wizard's permission step.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val setup = Robolectric.buildActivity(SetupActivity::class.java, intent).setup().get()
        val title = setup.findViewById<TextView>(R.id.setup_title)
        println("screen: SetupActivity: " + texts(setup.window.decorView))
        repeat(setup.steps.size) {
            if (title.text.toString() != setup.getString(R.string.setup_step_finish)) setup.findViewById<View>(R.id.setup_next).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        setup.findViewById<View>(R.id.setup_next).performClick()
        return nextStarted(setup)
    }

    @Test
    fun agreeingRunsFromTheLauncherToTheScreenItRoutesTo() {
        val activity = startLauncher()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        println("agreement: " + texts(dialog.window!!.decorView))

        dialog.findViewById<View>(R.id.btn_go_home).performClick()

        var next = nextStarted(activity)
        assertTrue(activity.isFinishing)
        if (next.component!!.className == SetupActivity::class.java.name) next = finishSetup(next)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        openAndShow(next)
    }

    @Test
    fun withTheAgreementGivenTheLauncherGoesStraightOn() {
        AppConfig.setFirstTime(false)
        val activity = startLauncher()
        assertTrue(ShadowDialog.getLatestDialog() == null)
        assertNotNull(nextStarted(activity).component)
    }

    @Test
    fun decliningTheAgreementEndsTheProcess() {
        startLauncher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_back).performClick()
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
