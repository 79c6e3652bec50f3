package com.galtaria.mfbyy

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.service.MusicService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

// What the Robolectric tests share: waiting on the main looper, and MusicService bound for the app's controllers.

/**
 * Idles the main looper until [condition] holds (checked first). With [step], each round also moves the
 * looper's clock on that far, for what waits on time (playback, delays).
 */
fun waitFor(what: String, step: Duration? = null, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        if (step == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
}

/**
 * Runs a settings write off the main thread while the main looper idles. A DataStore edit waits behind
 * the app's own edits, which run their change on the main thread: blocking it would deadlock.
 */
fun writeSettings(write: suspend () -> Unit) {
    val job = CoroutineScope(Dispatchers.IO).launch { write() }
    waitFor("the settings write") { job.isCompleted }
}

/** Like [waitFor], but idles the main looper before each check, the first one too. */
fun idleUntil(what: String = "it", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() >= end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * MusicService bound for the app: a MediaController the app (or the test) builds gets this service's
 * binder, as on a device. [service] is made as the app's component fills it unless given.
 */
fun bindMusicService(
    service: ServiceController<MusicService> = Robolectric.buildService(MusicService::class.java).create()
): ServiceController<MusicService> {
    val app = ApplicationProvider.getApplicationContext<Application>()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, MusicService::class.java), service.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
    )
    return service
}

/** A MediaController connected to the bound MusicService (see [bindMusicService]), as MainActivity connects one; [step] as in [waitFor]. */
fun connectController(step: Duration? = null): MediaController {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val future = MediaController.Builder(app, SessionToken(app, ComponentName(app, MusicService::class.java))).buildAsync()
    waitFor("controller", step) { future.isDone }
    return future.get()
}

/** A mono 16-bit 44.1 kHz WAV holding [ms] of a sine tone. */
fun writeWav(file: File, ms: Int, hz: Double): File {
    val rate = 44100
    val samples = rate * ms / 1000
    val buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
    buf.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
    buf.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
    buf.put("data".toByteArray()).putInt(samples * 2)
    for (i in 0 until samples) buf.putShort((Math.sin(2 * Math.PI * hz * i / rate) * 8000).toInt().toShort())
    file.writeBytes(buf.array())
    return file
}
