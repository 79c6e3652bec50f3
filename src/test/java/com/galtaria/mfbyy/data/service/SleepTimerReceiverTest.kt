/*
 * Checks that a 30-minute sleep timer schedules an alarm and that firing that alarm pauses the
 * music service's session player. The test binds the service and starts two queued items playing.
 * It starts the timer through a SleepTimerManager bound to a main-thread scope. It then reads the
 * scheduled alarm from Robolectric's AlarmManager shadow and sends the alarm's PendingIntent by
 * hand instead of waiting thirty minutes.
 */
package com.galtaria.mfbyy.data.service

import android.app.AlarmManager
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.SleepTimerManager
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SleepTimerReceiverTest {
    @Test
    fun aTimerOfNMinutesPausesPlaybackThroughItsReceiverWhenTheAlarmFires() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val service = bindMusicService()
        // SupervisorJob keeps one failing child from cancelling the others; the scope is cancelled
        // in finally so nothing the timer launched outlives the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        try {
            val player = service.get().librarySession!!.player
            player.setMediaItems(listOf(MediaItem.fromUri("file:///music/a.mp3"), MediaItem.fromUri("file:///music/b.mp3")))
            player.prepare()
            player.play()

            val timer = SleepTimerManager(app)
            timer.bind(scope, {}, { null }, { null }, { null })
            // Read before the timer starts, so it is a lower bound on the start time; for 30
            // minutes the expected trigger is before + 1 800 000 ms, within a one-second
            // tolerance.
            val before = System.currentTimeMillis()
            timer.startSleepTimer(30)

            val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).nextScheduledAlarm!!
            assertEquals((before + TimeUnit.MINUTES.toMillis(30)).toDouble(), alarm.triggerAtMs.toDouble(), 1000.0)
            // Playback must still be requested here, or the later wait for a pause would pass
            // without the receiver doing anything.
            assertTrue(player.playWhenReady)

            // The alarm goes off: its PendingIntent reaches SleepTimerReceiver, which pauses the session.
            alarm.operation!!.send()
            idleUntil("playback paused") { !player.playWhenReady }
        } finally {
            scope.cancel()
            service.destroy()
        }
    }
}
