package com.galtaria.mfbyy.data.service.wear

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.waitFor
import com.google.android.gms.wearable.MessageEvent
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.WatchDevice
import unnamed.MediaItemMapper
import unnamed.WearPlaybackCommand
import unnamed.WearVolumeCommand

@RunWith(RobolectricTestRunner::class)
class WatchCommandTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun theWatchsPauseNextAndVolumeCommandsReachThePlayer() {
        val serviceController = Robolectric.buildService(MusicService::class.java).create()
        val service = serviceController.get()
        try {
            bindMusicService(serviceController)
            val player = service.playerHolder.player
            player.setMediaItems((1..2).map { Song(id = "s$it", title = "Song $it", artist = "A", contentUriString = "file:///nothing/$it.mp3", path = "/nothing/$it.mp3", duration = 1000) }
                .map(MediaItemMapper::toMediaItem))
            player.play()

            val receiver = Robolectric.buildService(WearCommandReceiver::class.java).create().get()
            fun send(path: String, body: String) = receiver.onMessageReceived(object : MessageEvent {
                override fun getRequestId() = 1
                override fun getPath() = path
                override fun getData() = body.toByteArray()
                override fun getSourceNodeId() = WatchDevice.NODE_ID
            })

            send(WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), WearPlaybackCommand("pause")))
            waitFor("pause") { !player.playWhenReady }
            send(WearCommandReceiver.PATH_PLAYBACK_COMMAND, Json.encodeToString(WearPlaybackCommand.serializer(), WearPlaybackCommand("next")))
            waitFor("next song") { player.currentMediaItem?.mediaId == "s2" }

            val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
            send(WearCommandReceiver.PATH_VOLUME_COMMAND, Json.encodeToString(WearVolumeCommand.serializer(), WearVolumeCommand("up")))
            assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        } finally {
            serviceController.destroy()
        }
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
