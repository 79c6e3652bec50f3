package com.galtaria.mfbyy

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteDescriptor
import androidx.mediarouter.media.MediaRouteProvider
import androidx.mediarouter.media.MediaRouteProviderDescriptor
import androidx.mediarouter.media.MediaRouter
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService
import com.galtaria.mfbyy.presentation.screens.PlayerOverlayActivity
import com.music.data.database.PixelPlayDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionSpec
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.NavidromeServer
import unnamed.AppModule
import unnamed.MediaServiceBinder
import unnamed.PlayerViewModel2
import unnamed.SongRepository2
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

// What the Robolectric tests share: waiting on the main looper, settings writes, MusicService bound for the app's controllers,
// tone songs, the media HTTP server and the web sources' sign-in form.

/**
 * Idles the main looper until [condition] holds (checked first). With [step], each round also moves the
 * looper's clock on that far, for what waits on time (playback, delays).
 */
fun waitFor(what: String, step: Duration? = null, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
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

/** The step of waits on the player: its loading runs on the looper's clock, which such a wait moves on as time passes on a device. */
val playerStep: Duration = Duration.ofMillis(10)

/** Waits, moving the clock on by [playerStep], until [player]'s song is loaded: a controller drops a seek before that. */
fun waitForSongLoaded(player: Player) = waitFor("the song loaded", playerStep) { player.isCurrentMediaItemSeekable }

/** Like [waitFor], but idles the main looper (moving its clock on by [step], if given) before each check, the first one too. */
fun idleUntil(what: String = "it", step: Duration? = null, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    while (true) {
        if (step == null) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        if (done()) return
        if (System.currentTimeMillis() >= end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/** Like [idleUntil], for a value: idles until [value] gives one, and returns it. */
fun <T : Any> awaitValue(what: String = "it", step: Duration? = null, value: () -> T?): T {
    var result: T? = null
    idleUntil(what, step) { value()?.also { result = it } != null }
    return result!!
}

/** The services [bindMusicService] bound; TestPixelPlayApplication ends those a test left running. */
val boundServices = mutableListOf<ServiceController<MusicService>>()

/**
 * MusicService bound for the app: a MediaController the app (or the test) builds gets this service's
 * binder, as on a device. [service] is made as the app's component fills it unless given.
 */
fun bindMusicService(
    service: ServiceController<MusicService> = Robolectric.buildService(MusicService::class.java).create()
): ServiceController<MusicService> {
    boundServices += service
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

/** Whether [activity]'s player shows shuffle on: the queue is then in a shuffled order, the player's own shuffle stays off. */
fun shuffleShown(activity: ComponentActivity) = ViewModelProvider(activity)[PlayerViewModel2::class.java].playerState.value.shuffleModeEnabled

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

/** [count] songs of [ms] tones each ("Tone 1" at 220 Hz, "Tone 2" at 440 Hz...), in WAV files named [name]1.wav... */
fun toneSongs(count: Int, ms: Int, name: String): List<Song> {
    val cache = ApplicationProvider.getApplicationContext<Application>().cacheDir
    return (1..count).map { i ->
        val file = writeWav(File(cache, "$name$i.wav"), ms, 220.0 * i)
        Song(id = "song$i", title = "Tone $i", artist = "Test", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = ms.toLong())
    }
}

/**
 * The app's media HTTP server on this machine, serving the songs of [db] as the app's component fills it;
 * returns the running service once the server answers at [MediaFileHttpServerService.serverUrl].
 */
fun startMediaServer(db: PixelPlayDatabase): ServiceController<MediaFileHttpServerService> {
    MediaFileHttpServerService.bindHost = "127.0.0.1"
    val controller = Robolectric.buildService(MediaFileHttpServerService::class.java)
    controller.get().injected = true
    MediaServiceBinder.bindSource(controller.get(), SongRepository2(db.songDao()))
    controller.create()
    waitFor("the media server") { MediaFileHttpServerService.serverUrl() != null }
    return controller
}

/** Signs in on a web source's sign-in screen as the user does: the form's account and password, then its button. */
fun <T : Activity> signIn(screen: Class<T>, account: String, password: String, intent: Intent? = null): T {
    val login = Robolectric.buildActivity(screen, intent).setup().get()
    val form = login.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
    (form.getChildAt(0) as EditText).setText(account)
    (form.getChildAt(1) as EditText).setText(password)
    (form.getChildAt(2) as Button).performClick()
    return login
}

/** Signs in to the Navidrome stand-in [server] and syncs its songs into the library, as the dashboard's first visit does; the app's component. */
fun syncNavidromeLibrary(server: NavidromeServer, user: String, password: String): AppComponent {
    val component = ApplicationProvider.getApplicationContext<PixelPlayApplication>().generatedComponent() as AppComponent
    component.okHttpClient = AppModule.INSTANCE.provideOkHttpClient().newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
    runBlocking {
        component.navidromeRepository().login(server.url(), user, password).getOrThrow()
        component.navidromeRepository().syncLibrarySongs(null).getOrThrow()
        component.navidromeRepository().syncLibrarySongs()
    }
    return component
}

/** A receiver on the network, as a route provider (Cast's, say) offers it to the media router. */
fun addLivingRoomReceiver() {
    val context = ApplicationProvider.getApplicationContext<Application>()
    val provider = object : MediaRouteProvider(context) {
        override fun onCreateRouteController(routeId: String) = object : RouteController() {}
    }
    provider.descriptor = MediaRouteProviderDescriptor.Builder().addRoute(
        MediaRouteDescriptor.Builder("living-room", "Living room")
            .addControlFilter(IntentFilter().apply { addCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK) })
            .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
            .setEnabled(true).build()
    ).build()
    MediaRouter.getInstance(context).addProvider(provider)
}

/** The device picker, as the player's cast button opens it. */
fun openDevicePicker(): PlayerOverlayActivity {
    val context = ApplicationProvider.getApplicationContext<Application>()
    return Robolectric.buildActivity(PlayerOverlayActivity::class.java, Intent(context, PlayerOverlayActivity::class.java).putExtra("mode", "device"))
        .setup().get()
}

/** Casts to the living-room receiver from the device picker, then picks "This phone" there, as the user does. */
fun pickTheReceiverThenThisPhone() {
    addLivingRoomReceiver()
    val router = MediaRouter.getInstance(ApplicationProvider.getApplicationContext())
    var routes = openDevicePicker().findViewById<LinearLayout>(R.id.route_list)
    waitFor("the receiver's row") { routes.childCount == 2 }
    routes.getChildAt(1).performClick()
    waitFor("the receiver selected") { !router.selectedRoute.isDefault }
    routes = openDevicePicker().findViewById(R.id.route_list)
    waitFor("the picker") { routes.childCount == 2 }
    routes.getChildAt(0).performClick()
}
