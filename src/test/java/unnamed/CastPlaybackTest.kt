/*
 * Plays a library song on a Cast receiver without Play services. The app's media file server and
 * music service run, and the song starts on this phone. A CastSession is then made holding a
 * RemoteMediaClient wired to CastReceiverDevice, and castPlayback loads the queue onto it. Each
 * test checks one path: the receiver fetching and playing the song; the now-playing view model,
 * mini player and lyrics following it; play, pause, repeat and shuffle reaching it; and ending the
 * session returning the song here. Both services are destroyed after every test.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.mediarouter.media.MediaRouter
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.pickTheReceiverThenThisPhone
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.galtaria.mfbyy.presentation.screens.PlayerActivity
import com.galtaria.mfbyy.presentation.screens.ShadowDetachableParcelFileDescriptor
import com.galtaria.mfbyy.waitFor
import com.galtaria.mfbyy.writeSettings
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.internal.zzar
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.CastReceiverDevice
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CastPlaybackTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
    private val component = app.generatedComponent() as AppComponent
    private lateinit var server: ServiceController<MediaFileHttpServerService>
    private lateinit var music: ServiceController<MusicService>
    /**
     * JUnit builds a new test instance for each test method, so device and client start fresh
     * every time.
     */
    private val device = CastReceiverDevice()
    private val client = RemoteMediaClient(zzar(null))
    /**
     * Assigned in castTheSongPlayingHere, then passed to endCast by the tests that end the
     * session.
     */
    private lateinit var session: CastSession

    /** The app's media server and music service run, the library's song plays on this phone, and a Cast session starts. */
    @Before
    fun castTheSongPlayingHere() {
        // 4000 bytes whose values count upward; it.toByte() wraps past 127, so the pattern repeats
        // every 256 bytes.
        val songFile = File(app.cacheDir, "song.mp3").apply { writeBytes(ByteArray(4000) { it.toByte() }) }
        // Its artwork file is written by the test that looks at its colours.
        val art = File(app.cacheDir, "red.png")
        runBlocking {
            // Song 42 gets file URIs into the cache for both its content and its art, with
            // mimeType audio/mpeg.
            component.database().songDao().upsertSongs(listOf(SongEntity(42, "Song", "Artist", 1, null, "Album", 2,
                Uri.fromFile(songFile).toString(), Uri.fromFile(art).toString(), 1000, null, songFile.path, songFile.parent!!, mimeType = "audio/mpeg")), emptyList())
        }
        // bindHost is set before the server service is created, so the server binds to the
        // loopback address.
        MediaFileHttpServerService.bindHost = "127.0.0.1"
        server = Robolectric.buildService(MediaFileHttpServerService::class.java).create()
        music = Robolectric.buildService(MusicService::class.java).create()
        // serverUrl() stays null until the server has started, so the queue is loaded only once an
        // address exists.
        waitFor("media server") { MediaFileHttpServerService.serverUrl() != null }
        // The song is read back through the repository and matched by the string id "42".
        val song = runBlocking { component.songRepository().allSongs() }.first { it.id == "42" }
        val player = component.playerHolder().player
        player.setMediaItems(listOf(MediaItemMapper.toMediaItem(song)))
        // playWhenReady makes the local player play, so the cast starts from a playing song.
        player.playWhenReady = true

        // The session's media client, wired to the stand-in receiver as the SDK wires it.
        client.zzs(device)
        // The wiring goes both ways: the client is given device, and device registers the client
        // under the client's namespace.
        device.zzi(client.namespace, client)
        // The SDK builds its CastSession through Play services, which are not here: the session is
        // made without them and holds the wired client, as a connected CastSession does.
        val unsafeClass = Class.forName("sun.misc.Unsafe")
        val unsafe = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        session = unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, CastSession::class.java) as CastSession
        CastSession::class.java.getDeclaredField("zzj").apply { isAccessible = true }.set(session, client)
        // The !! fails the test if the service has no castPlayback.
        val playback = music.get().castPlayback!!
        // loadQueueOnCast is a suspend call launched on the playback's own scope, so the waits
        // below watch its effects rather than its return.
        playback.getScope()!!.launch { playback.loadQueueOnCast(session) }
        waitFor("the receiver to hold the queue") { playback.stateHolder.connected.value }
        waitFor("the receiver's status") { playback.playbackState.value.currentSong != null }
    }

    /** The now-playing screen's view model, its controller bound to the music service, once it shows the receiver's song. */
    private fun nowPlaying(): PlayerViewModel2 {
        // Binding comes before the view model is fetched, so its controller has the service to
        // connect to.
        bindMusicService(music)
        // viewModels(null) gives a map of providers. The !! fails the test if PlayerViewModel2 is
        // missing, and get() supplies the instance.
        val viewModel = component.viewModels(null)[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2
        waitFor("the player's song") { viewModel.playerState.value.currentSong?.id == "42" }
        return viewModel
    }

    @After
    fun stopServices() {
        // The music service is destroyed before the media server.
        music.destroy()
        server.destroy()
    }

    @Test
    fun theSongPlayingHereStartsOnTheCastDevice() {
        val playback = music.get().castPlayback!!
        val token = MediaFileHttpServerService.accessPolicy.authToken
        // The receiver's queue holds one address: the server URL, the path /song/42, and the
        // server's auth token as a query parameter.
        assertEquals(listOf("${MediaFileHttpServerService.serverUrl()}/song/42?token=$token"), device.queueAddresses())
        // The receiver fetched the song from the server as a ranged stream.
        assertEquals(206, device.lastFetchStatus())
        assertEquals("PLAYING", device.playerState())
        assertEquals("42", playback.playbackState.value.currentSong?.id)
        assertTrue(playback.playbackState.value.isPlaying)
        // This phone has let go of the queue.
        assertEquals(0, component.playerHolder().player.mediaItemCount)
        // The now-playing screen, its controller bound to the music service, shows the receiver's song playing.
        val viewModel = nowPlaying()
        // isPlaying on the view model follows the receiver, since the local player's queue is
        // empty by now.
        assertTrue(viewModel.playerState.value.isPlaying)
    }

    @Test
    fun thePlayersPauseAndPlayReachTheCastDevice() {
        val viewModel = nowPlaying()

        // Each toggle is checked on the receiver first, then on the view model.
        viewModel.togglePlayPause()
        waitFor("the receiver to pause") { device.playerState() == "PAUSED" }
        waitFor("the player to show it paused") { !viewModel.playerState.value.isPlaying }
        viewModel.togglePlayPause()
        waitFor("the receiver to play again") { device.playerState() == "PLAYING" }
    }

    @Test
    fun thePlayersRepeatReachesTheCastDevice() {
        val viewModel = nowPlaying()

        viewModel.cycleRepeatMode()
        // Repeat is read from the client's mediaStatus, which holds what the receiver last
        // reported.
        waitFor("the receiver to repeat the queue") { client.mediaStatus?.queueRepeatMode == MediaStatus.REPEAT_MODE_REPEAT_ALL }
        // The mode is kept for the next start: put it back for the tests after this one.
        writeSettings { music.get().cacheSettings.saveRepeatMode(Player.REPEAT_MODE_OFF) }
    }

    @Test
    fun thePlayersShuffleReachesTheCastDevice() {
        val viewModel = nowPlaying()
        // PlayerController takes no queue change in the first 400 ms of the clock (a device's has long run).
        SystemClock.sleep(400)

        // The sleep above advances Robolectric's clock, not real time, past the 400 ms window.
        viewModel.toggleShuffle()
        // The receiver reports shuffle through the combined repeat-all-and-shuffle queue mode.
        waitFor("the receiver to shuffle the queue") { client.mediaStatus?.queueRepeatMode == MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE }
        // The receiver's queue modes come back with its status, read once a second.
        waitFor("the player to show shuffle on", Duration.ofMillis(200)) { viewModel.playerState.value.shuffleModeEnabled }
    }

    @Test
    @Config(shadows = [ShadowDetachableParcelFileDescriptor::class])
    fun theNowPlayingScreenShowsTheLyricsOfTheSongOnTheCastDevice() {
        // The lyrics file sits in the same folder as song.mp3 under the same base name, and holds
        // one line timed at zero.
        File(app.cacheDir, "song.lrc").writeText("[00:00.00]Sung on the receiver\n")
        bindMusicService(music)

        // The lyrics view is read from PlayerActivity while the song plays on the receiver, not on
        // the local player.
        val activity = Robolectric.buildActivity(PlayerActivity::class.java).setup().get()
        val lyrics = activity.findViewById<TextView>(R.id.lyrics_text)
        waitFor("the song's lyrics (shown: \"${lyrics.text}\")") { lyrics.text.toString() == "Sung on the receiver" }
    }

    @Test
    fun theMainScreensMiniPlayerShowsTheCastSongAndPausesTheCastDevice() {
        bindMusicService(music)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.mini_player_title)
        waitFor("the mini player's song (shown: \"${title.text}\")") { title.text.toString() == "Song" }
        // The mini player must be visible, not only filled in.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.mini_player).visibility)
        // The play/pause click must reach the receiver, because the local player no longer holds
        // the song.
        activity.findViewById<View>(R.id.mini_player_play_pause).performClick()
        waitFor("the receiver to pause") { device.playerState() == "PAUSED" }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theMainScreensMiniPlayerTakesTheColoursOfTheCastSongsArtwork() {
        // Overwrites red.png, the art path given to song 42 in setup, with a 64×64 solid colour of
        // red 200, green 30 and blue 30.
        File(app.cacheDir, "red.png").outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 30, 30)) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        bindMusicService(music)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = activity.findViewById<MaterialCardView>(R.id.mini_player)
        // Waits until the card's background differs from #56447F, which counts as the colour
        // before any artwork colour arrives.
        waitFor("the artwork's colours", Duration.ofMillis(50)) { card.cardBackgroundColor.defaultColor != Color.parseColor("#56447F") }
        // colorToHSV puts hue at index 0, in degrees from 0 to 360. Red lies near 0 or 360, so a
        // hue under 40 or over 320 counts as red; rgb(200, 30, 30) has hue 0.
        val red = FloatArray(3).also { Color.colorToHSV(card.cardBackgroundColor.defaultColor, it) }[0]
        assertTrue("hue $red is not the artwork's red", red < 40f || red > 320f)
    }

    @Test
    fun thisPhonePickedWhileCastingStopsTheMediaServerOnceTheSessionEnds() {
        // Only the binding and the wait inside nowPlaying are needed here; the returned view model
        // is not used.
        nowPlaying()
        pickTheReceiverThenThisPhone()
        waitFor("this phone selected") { MediaRouter.getInstance(app).selectedRoute.isDefault }
        // Runs pending main-thread tasks, so any stop request caused by the route change would
        // already be recorded before the check.
        ShadowLooper.idleMainLooper()
        // The server serves the receiver while the session lives; the Cast framework then ends it (onSessionEnding).
        assertNull(shadowOf(app).nextStoppedService)
        // Ending the session is the step expected to stop the server. nextStoppedService returns
        // the recorded stop intent and removes it.
        music.get().castPlayback!!.endCast(session)
        val stopped = awaitValue("the media server stopped") { shadowOf(app).nextStoppedService }
        assertEquals(MediaFileHttpServerService::class.java.name, stopped.component?.className)
    }

    @Test
    fun endingTheSessionBringsTheSongBackToThisPhoneWhereTheReceiverWas() {
        val playback = music.get().castPlayback!!
        // Seeks the receiver to 30 s, so the return to this phone can be checked to keep that
        // position.
        client.seek(MediaSeekOptions.Builder().setPosition(30_000).build())
        // approximateStreamPosition is the client's estimate; reaching 30 000 ms shows the
        // receiver took the seek.
        waitFor("the seek") { client.approximateStreamPosition >= 30_000 }

        playback.endCast(session)
        val player = component.playerHolder().player
        // The local queue is filled asynchronously after endCast, so its size is polled.
        waitFor("the local queue") { player.mediaItemCount == 1 }
        assertEquals("42", player.currentMediaItem?.mediaId)
        // A position at or past 30 000 ms shows the song resumed where the receiver was, and
        // playWhenReady shows it keeps playing.
        assertTrue(player.currentPosition >= 30_000)
        assertTrue(player.playWhenReady)
        // sessionFlow()'s value is null once no Cast session remains.
        assertEquals(null, playback.castState.sessionFlow().value)
    }
}
