/*
 * Drives WearCommandReceiver with hand-built Wearable MessageEvents and checks that watch commands
 * reach the player, the library, the audio stream and the alarm manager. Each command is a
 * JSON-encoded WearPlaybackCommand or WearVolumeCommand, sent on the receiver's playback or volume
 * path from WatchDevice.NODE_ID. Its effects are then awaited with waitFor or awaitValue. The
 * library tests share libraryAndReceiver, which writes three songs into the app database and binds
 * the music service before the receiver is created. A last test checks that the manifest routes
 * Wearable message intents to the receiver.
 */
package com.galtaria.mfbyy.data.service.wear

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.media.AudioManager
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.data.service.SleepTimerReceiver
import com.galtaria.mfbyy.presentation.screens.PlayerOverlayActivity
import com.galtaria.mfbyy.shuffleShown
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import com.google.android.gms.wearable.MessageEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration
import standin.WatchDevice
import unnamed.MediaItemMapper
import unnamed.SongEntity
import unnamed.PlayerViewModel2
import unnamed.WearPlaybackCommand
import unnamed.WearVolumeCommand

@RunWith(RobolectricTestRunner::class)
class WatchCommandTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val component = (context as PixelPlayApplication).generatedComponent() as AppComponent

    /**
     * Calls the receiver's handler directly with an event whose request id is fixed at 1 and whose
     * data is the body encoded as UTF-8.
     */
    private fun send(receiver: WearCommandReceiver, path: String, body: String) = receiver.onMessageReceived(object : MessageEvent {
        override fun getRequestId() = 1
        override fun getPath() = path
        override fun getData() = body.toByteArray()
        override fun getSourceNodeId() = WatchDevice.NODE_ID
    })

    @Test
    fun theWatchsShuffleSetsTheShuffleThePlayerScreensShow() {
        val serviceController = bindMusicService()
        val queuer = connectController()
        try {
            queuer.setMediaItems(toneSongs(3, 1000, "watch").map(MediaItemMapper::toMediaItem))
            // The overlay activity is opened in queue mode; its PlayerViewModel2 showing all 3
            // queued songs is the sign that the screen is connected.
            val activity = Robolectric.buildActivity(PlayerOverlayActivity::class.java, Intent(context, PlayerOverlayActivity::class.java).putExtra("mode", "queue")).setup().get()
            waitFor("the queue") { ViewModelProvider(activity)[PlayerViewModel2::class.java].queue.value.size == 3 }
            val receiver = Robolectric.buildService(WearCommandReceiver::class.java).create().get()
            // The queue's reordering waits 400 ms after the last one; the test clock starts near zero.
            fun shuffle(on: Boolean) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                send(receiver, WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), WearPlaybackCommand("shuffle", targetEnabled = on)))
            }
            shuffle(true)
            waitFor("shuffle on") { shuffleShown(activity) }
            // A second shuffle-on must leave shuffle on, because the command sets the state to
            // targetEnabled rather than flipping it.
            shuffle(true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(shuffleShown(activity))
            shuffle(false)
            waitFor("shuffle off") { !shuffleShown(activity) }
        } finally {
            queuer.release()
            serviceController.destroy()
        }
    }

    @Test
    fun theWatchsPauseNextAndVolumeCommandsReachThePlayer() {
        // The test creates the service itself and passes the controller to bindMusicService, so
        // the player it reads is that service's playerHolder.player.
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        try {
            bindMusicService(serviceController)
            val player = service.playerHolder.player
            // Two songs whose files do not exist; the commands checked here need only queue
            // positions and playWhenReady.
            player.setMediaItems((1..2).map { Song(id = "s$it", title = "Song $it", artist = "A", contentUriString = "file:///nothing/$it.mp3", path = "/nothing/$it.mp3", duration = 1000) }
                .map(MediaItemMapper::toMediaItem))
            player.play()

            val receiver = Robolectric.buildService(WearCommandReceiver::class.java).create().get()
            fun send(path: String, body: String) = send(receiver, path, body)

            send(WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), WearPlaybackCommand("pause")))
            waitFor("pause") { !player.playWhenReady }
            send(WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), WearPlaybackCommand("next")))
            waitFor("next song") { player.currentMediaItem?.mediaId == "s2" }

            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // From 5, one up step must give 6; the check follows the send at once, with no wait,
            // so the volume change has to happen within onMessageReceived.
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
            send(WearCommandReceiver.PATH_VOLUME_COMMAND, Json.encodeToString(WearVolumeCommand.serializer(), WearVolumeCommand("up")))
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        } finally {
            serviceController.destroy()
        }
    }

    /** The library's songs 1 to 3 (1 and 2 on album 10, 3 on album 20), the music service bound, and the watch's receiver. */
    private fun libraryAndReceiver(): Pair<ServiceController<MusicService>, WearCommandReceiver> {
        runBlocking {
            // Track numbers equal the ids, which gives the order 1 then 2 that the album test
            // expects within album 10.
            component.database().songDao().upsertSongs((1L..3L).map { id ->
                SongEntity(id, "Song $id", "Artist", 1, null, "Album", if (id < 3) 10 else 20, "file:///nothing/$id.mp3", null, 1000, null,
                    "/nothing/$id.mp3", "/nothing", trackNumber = id.toInt())
            }, emptyList())
        }
        return bindMusicService() to Robolectric.buildService(WearCommandReceiver::class.java).create().get()
    }

    private fun sendCommand(receiver: WearCommandReceiver, command: WearPlaybackCommand) =
        send(receiver, WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), command))

    @Test
    fun theWatchsFavouriteLikesTheSongInTheLibrary() {
        val (_, receiver) = libraryAndReceiver()
        sendCommand(receiver, WearPlaybackCommand("toggle_favorite", songId = "2"))
        // Each poll reads the first value of favoriteIdsFlow, until the set is exactly {"2"}.
        waitFor("the library's favourite") { runBlocking { component.songRepository().favoriteIdsFlow().first() } == setOf("2") }
    }

    @Test
    fun theWatchsContextPlayPlaysTheSongWithinItsAlbum() {
        val (service, receiver) = libraryAndReceiver()
        sendCommand(receiver, WearPlaybackCommand("play_from_context", songId = "2", contextType = "album", contextId = "10"))
        val player = service.get().playerHolder.player
        // Album 10 holds songs 1 and 2, so the queue is those two with song 2 current; song 3, on
        // album 20, must stay out.
        waitFor("the album's songs") { player.mediaItemCount == 2 && player.currentMediaItem?.mediaId == "2" }
        assertEquals("1", player.getMediaItemAt(0).mediaId)
        assertTrue(player.playWhenReady)
    }

    @Test
    fun theWatchsSleepTimerSetsTheAlarmThatPausesPlayback() {
        val (_, receiver) = libraryAndReceiver()
        sendCommand(receiver, WearPlaybackCommand("sleep_timer", durationMinutes = 30))
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // 30 minutes is 1 800 000 ms; the 5-second tolerance covers the time between scheduling
        // and this check.
        val alarm = awaitValue("the timer's alarm") { alarms.peekNextScheduledAlarm() }
        assertEquals(30 * 60_000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 5_000.0)
        // The alarm's PendingIntent targets SleepTimerReceiver, the receiver that pauses the
        // session when it fires.
        assertEquals(SleepTimerReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
    }

    @Test
    fun theWatchsPlaybackAndVolumeMessagesAreHandedToTheReceiver() {
        // Play services hands a watch message to the app's listener whose filter matches wear://node/path.
        for (path in listOf(WearCommandReceiver.PATH_PLAYBACK_COMMAND, WearCommandReceiver.PATH_VOLUME_COMMAND)) {
            val message = Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED", Uri.parse("wear://${WatchDevice.NODE_ID}$path"))
                .setPackage(context.packageName)
            assertEquals(path, listOf(WearCommandReceiver::class.java.name),
                context.packageManager.queryIntentServices(message, 0).map { it.serviceInfo.name })
        }
    }
}
