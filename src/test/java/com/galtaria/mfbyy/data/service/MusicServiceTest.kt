/*
 * Exercises MusicService's media session through a MediaController under Robolectric. Each test
 * builds the service with its own PlayerHolder, settings and main-thread scope, and binds it so a
 * controller can connect. The test then drives playback, a setting or a notification and checks
 * the session's player, the saved settings or the posted notification. Every test destroys its
 * service in a finally block, so its session is gone before the next service starts.
 */
package com.galtaria.mfbyy.data.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.waitForSongLoaded
import com.galtaria.mfbyy.writeSettings
import com.galtaria.mfbyy.writeWav
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun controllerPlaysPausesSeeksAndSkipsThroughTheServiceSession() {
        // Three 400 ms tones with ids song1 to song3 and titles Tone 1 to Tone 3, at 220, 440 and
        // 660 Hz.
        val songs = toneSongs(3, 400, "tone")

        // startService fills the service's fields before create(), so onCreate already sees them.
        val serviceController = startService()
        val service = serviceController.get()
        try {
            // Connect a MediaController as MainActivity does; Robolectric hands it the service's binder.
            bindMusicService(serviceController)
            val controller = connectController()

            controller.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            controller.prepare()
            controller.play()
            // Robolectric has no MediaCodec decoder for the WAV, so the player asks to play but never
            // renders: the checks read the session player's queue, item and play/pause state.
            val sessionPlayer = service.librarySession!!.player
            // Waits until both the play request and all three queued items have reached the
            // session player, and only then checks the current item.
            waitFor("play request") { sessionPlayer.playWhenReady && sessionPlayer.mediaItemCount == 3 }
            println("session player: state=${sessionPlayer.playbackState} isPlaying=${sessionPlayer.isPlaying} error=${sessionPlayer.playerError}")
            assertEquals("song1", sessionPlayer.currentMediaItem?.mediaId)
            // The controller's metadata comes over the session and carries the title that
            // MediaItemMapper put into the item.
            assertEquals("Tone 1", controller.mediaMetadata.title.toString())

            controller.pause()
            waitFor("pause") { !sessionPlayer.playWhenReady }
            assertFalse(controller.playWhenReady)

            // A seek sent before the item is seekable would be dropped, so the test waits for that
            // state first.
            waitForSongLoaded(controller)
            controller.seekTo(200)
            waitFor("seek") { sessionPlayer.currentPosition >= 200L }

            // Skipping keeps playWhenReady false after the pause, which is why play() follows
            // before the check.
            controller.seekToNextMediaItem()
            controller.play()
            waitFor("next song") { sessionPlayer.currentMediaItemIndex == 1 && sessionPlayer.playWhenReady }
            assertEquals("song2", controller.currentMediaItem?.mediaId)
            assertTrue(controller.playWhenReady)

            // Released before the finally block destroys the service, so the controller is already
            // disconnected when the session goes.
            controller.release()
        } finally {
            serviceController.destroy()
        }
    }

    /** Creates the service with its own new player, its fields filled as the app's component does. */
    private fun startService(): org.robolectric.android.controller.ServiceController<MusicService> {
        // buildService only constructs the service; nothing runs until create() below.
        val serviceController = Robolectric.buildService(MusicService::class.java)
        val service = serviceController.get()
        service.injected = true
        service.playerHolder = PlayerHolder(context)
        service.cacheSettings = CacheSettings(AppDataStore.getDataStore(context))
        // SupervisorJob keeps one failing child from cancelling the others launched in this scope.
        service.coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        return serviceController.create()
    }

    @Test
    fun repeatModeSetThroughTheSessionSurvivesARestartOfTheService() {
        // bindMusicService returns the controller it was given, so first is the started service,
        // now bound.
        val first = bindMusicService(startService())
        val controller = connectController()
        // Once the service has put back the mode saved before, the user picks another one.
        val saved = runBlocking { first.get().cacheSettings.repeatModeFlow().first() }
        // Until the service has put back the stored mode, a later restore could overwrite the mode
        // the test sets.
        waitFor("restore") { first.get().playerHolder.player.repeatMode == saved }
        // Always differs from saved (ONE, or ALL when saved is ONE), so the restart check can tell
        // a restored choice from the old value.
        val chosen = if (saved == Player.REPEAT_MODE_ONE) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_ONE
        controller.repeatMode = chosen
        waitFor("chosen mode") { first.get().playerHolder.player.repeatMode == chosen }
        controller.release()
        // Let the save run before the service goes away.
        waitFor("the chosen mode saved") { runBlocking { first.get().cacheSettings.repeatModeFlow().first() } == chosen }
        first.destroy()

        // A new service with a new PlayerHolder, so its player can only reach the chosen mode by
        // reading the store.
        val second = startService()
        try {
            waitFor("restored repeat mode") { second.get().playerHolder.player.repeatMode == chosen }
        } finally {
            second.destroy()
            // The store outlives the test: later tests' services start from the mode saved before.
            writeSettings { second.get().cacheSettings.saveRepeatMode(saved) }
        }
    }

    @Test
    fun thePlayingSongsNotificationStaysOnThePhone() {
        // A single 400 ms tone at 330 Hz, written to the cache directory.
        val file = writeWav(File(context.cacheDir, "tone-n.wav"), 400, 330.0)
        val song = Song(id = "songN", title = "Tone N", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 400)
        val serviceController = startService()
        try {
            bindMusicService(serviceController)
            val controller = connectController()
            controller.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))
            controller.prepare()
            controller.play()
            // The service's notification provider posts the media notification, marked local-only so
            // that it is not bridged to a paired watch.
            val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
            waitFor("media notification") { notifications.allNotifications.isNotEmpty() }
            // single() also fails if more than one notification was posted.
            val notification = notifications.allNotifications.single()
            assertEquals("Tone N", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
            // FLAG_LOCAL_ONLY is one bit of the flags, so the check masks it out instead of
            // comparing the whole value.
            assertTrue(notification.flags and Notification.FLAG_LOCAL_ONLY != 0)
            controller.release()
        } finally {
            serviceController.destroy()
        }
    }
}
