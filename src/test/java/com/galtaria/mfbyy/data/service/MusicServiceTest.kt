package com.galtaria.mfbyy.data.service

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppDataStore
import unnamed.CacheSettings
import unnamed.MediaItemMapper
import unnamed.PlayerHolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** A mono 16-bit 44.1 kHz WAV holding [ms] of a sine tone. */
    private fun writeWav(file: File, ms: Int, hz: Double): File {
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun controllerPlaysPausesSeeksAndSkipsThroughTheServiceSession() {
        val songs = (1..3).map { i ->
            val file = writeWav(File(context.cacheDir, "tone$i.wav"), 400, 220.0 * i)
            Song(id = "song$i", title = "Tone $i", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 400)
        }

        // Fill the injected fields as the app's component does, then create the service.
        val serviceController = Robolectric.buildService(MusicService::class.java)
        val service = serviceController.get()
        service.injected = true
        service.playerHolder = PlayerHolder(context)
        service.cacheSettings = CacheSettings(AppDataStore.getDataStore(context))
        service.coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        serviceController.create()
        try {
            // Connect a MediaController as MainActivity does; Robolectric hands it the service's binder.
            val component = ComponentName(context, MusicService::class.java)
            shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
                component, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
            )
            val future = MediaController.Builder(context, SessionToken(context, component)).buildAsync()
            waitFor("controller") { future.isDone }
            val controller = future.get()

            controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            controller.prepare()
            controller.play()
            // Robolectric has no MediaCodec decoder for the WAV, so the player asks to play but never
            // renders: the checks read the session player's queue, item and play/pause state.
            val sessionPlayer = service.librarySession!!.player
            waitFor("play request") { sessionPlayer.playWhenReady && sessionPlayer.mediaItemCount == 3 }
            println("session player: state=${sessionPlayer.playbackState} isPlaying=${sessionPlayer.isPlaying} error=${sessionPlayer.playerError}")
            assertEquals("song1", sessionPlayer.currentMediaItem?.mediaId)
            assertEquals("Tone 1", controller.mediaMetadata.title.toString())

            controller.pause()
            waitFor("pause") { !sessionPlayer.playWhenReady }
            assertFalse(controller.playWhenReady)

            controller.seekTo(200)
            waitFor("seek") { sessionPlayer.currentPosition >= 200L }

            controller.seekToNextMediaItem()
            controller.play()
            waitFor("next song") { sessionPlayer.currentMediaItemIndex == 1 && sessionPlayer.playWhenReady }
            assertEquals("song2", controller.currentMediaItem?.mediaId)
            assertTrue(controller.playWhenReady)

            controller.release()
        } finally {
            serviceController.destroy()
        }
    }

    /** Creates the service with its own new player, its fields filled as the app's component does. */
    private fun startService(): org.robolectric.android.controller.ServiceController<MusicService> {
        val serviceController = Robolectric.buildService(MusicService::class.java)
        val service = serviceController.get()
        service.injected = true
        service.playerHolder = PlayerHolder(context)
        service.cacheSettings = CacheSettings(AppDataStore.getDataStore(context))
        service.coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return serviceController.create()
    }

    @Test
    fun repeatModeSetThroughTheSessionSurvivesARestartOfTheService() {
        val first = startService()
        val component = ComponentName(context, MusicService::class.java)
        shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
            component, first.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
        )
        val future = MediaController.Builder(context, SessionToken(context, component)).buildAsync()
        waitFor("controller") { future.isDone }
        val controller = future.get()
        // Once the service has put back the mode saved before, the user picks another one.
        val saved = runBlocking { first.get().cacheSettings.repeatModeFlow().first() }
        waitFor("restore") { first.get().playerHolder.player.repeatMode == saved }
        val chosen = if (saved == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_ONE
        controller.repeatMode = chosen
        waitFor("chosen mode") { first.get().playerHolder.player.repeatMode == chosen }
        controller.release()
        // Let the save run before the service goes away.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        first.destroy()

        val second = startService()
        try {
            waitFor("restored repeat mode") { second.get().playerHolder.player.repeatMode == chosen }
        } finally {
            second.destroy()
            // The store outlives the test: later tests' services start from the mode saved before.
            runBlocking { second.get().cacheSettings.saveRepeatMode(saved) }
        }
    }

    @Test
    fun thePlayingSongsNotificationStaysOnThePhone() {
        val file = writeWav(File(context.cacheDir, "tone-n.wav"), 400, 330.0)
        val song = Song(id = "songN", title = "Tone N", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 400)
        val serviceController = startService()
        try {
            val component = ComponentName(context, MusicService::class.java)
            shadowOf(context as android.app.Application).setComponentNameAndServiceForBindService(
                component, serviceController.get().onBind(Intent(MediaLibraryService.SERVICE_INTERFACE))
            )
            val future = MediaController.Builder(context, SessionToken(context, component)).buildAsync()
            waitFor("controller") { future.isDone }
            val controller = future.get()
            controller.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))
            controller.prepare()
            controller.play()
            // The service's notification provider posts the media notification, marked local-only so
            // that it is not bridged to a paired watch.
            val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
            waitFor("media notification") { notifications.allNotifications.isNotEmpty() }
            val notification = notifications.allNotifications.single()
            assertEquals("Tone N", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            assertTrue(notification.flags and Notification.FLAG_LOCAL_ONLY != 0)
            controller.release()
        } finally {
            serviceController.destroy()
        }
    }
}
