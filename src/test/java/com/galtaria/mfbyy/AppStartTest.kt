package com.galtaria.mfbyy

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media3.session.MediaLibraryService
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.service.MusicService
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import standin.BackendServer
import unnamed.AppConfig
import unnamed.DeviceApiClient
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: the app from its launcher activity, through the privacy agreement,
 * the backend registration (stand-in backend) and the splash step, to the screen it routes to,
 * whose visible texts are printed and whose screenshot goes to target/app-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val backend = BackendServer(0).also { DeviceApiClient.baseUrl = it.url() }

    /** The launchers a test opened: destroyed after it, so none stays subscribed to the app's event bus for the next test. */
    private val launched = mutableListOf<ActivityController<Activity>>()

    @After
    fun stop() {
        launched.forEach { it.destroy() }
        backend.stop()
    }

    private fun startLauncher(): Activity = Robolectric.buildActivity(launcher()).also { launched += it }.setup().get()

    /** The launcher by name: it joins the build once the screens it routes to are in. */
    @Suppress("UNCHECKED_CAST")
    private fun launcher(): Class<Activity> {
        val cls = runCatching { Class.forName("com.galtaria.mfbyy.presentation.screens.YDLauncherActivity") }.getOrNull()
        assumeTrue("YDLauncherActivity is not in the build yet (it needs MainActivity and SetupActivity)", cls != null)
        return cls as Class<Activity>
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Runs the main looper (and the registration's background threads) until [activity] starts another. */
    private fun nextStarted(activity: Activity): Intent {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the launcher started no screen")
    }

    private fun openAndShow(intent: Intent) {
        // The main screen's player controls connect to the app's music service.
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        @Suppress("UNCHECKED_CAST")
        val next = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = next.window.decorView
        println("screen: ${next.javaClass.simpleName}")
        texts(root).forEach { println("  text: $it") }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/app-start.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${bmp.width}x${bmp.height} -> ${out.absolutePath}")
        assertTrue(texts(root).isNotEmpty())
    }

    @Test
    fun agreeingRunsFromTheLauncherToTheScreenItRoutesTo() {
        val activity = startLauncher()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        println("agreement: " + texts(dialog.window!!.decorView))

        dialog.findViewById<View>(R.id.btn_go_home).performClick()

        val next = nextStarted(activity)
        assertTrue(next.component!!.className, next.component!!.className.endsWith("MainActivity") || next.component!!.className.endsWith("SetupActivity"))
        assertTrue(activity.isFinishing)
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
