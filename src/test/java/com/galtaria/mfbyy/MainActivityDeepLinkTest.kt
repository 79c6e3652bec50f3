/*
 * Opens MainActivity with each of its deep-link actions and checks what follows: a started detail
 * screen, a queue in the music service's player, or a toast. withMainActivity binds the service,
 * clears the started-activity record, builds the screen from the action's intent and hands both to
 * a check lambda, whose value it returns. The shuffle test first writes three songs to the app's
 * database, then reads the shortcut's intent from the manifest's shortcuts XML, so it runs the
 * action the launcher really sends.
 */
package com.galtaria.mfbyy

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.PlayerViewModel2
import unnamed.SongEntity

/** The deep-link actions MainActivity is opened with (the playlist tile, shortcuts). */
@RunWith(RobolectricTestRunner::class)
class MainActivityDeepLinkTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /** Opens MainActivity with [action] while the app's music service is bound, as AppStartTest does. */
    private fun <T> withMainActivity(action: String, extras: Intent.() -> Unit, check: (MainActivity, MusicService) -> T): T {
        val service = bindMusicService()
        // Screens an earlier test started stay in the shared started-activity list.
        shadowOf(app).clearNextStartedActivities()
        try {
            // The intent names MainActivity explicitly; extras runs with the intent as receiver,
            // after the action is set.
            val intent = Intent(app, MainActivity::class.java).setAction(action).apply(extras)
            // setup() takes the screen through create, start and resume, so the action has been
            // handled by the time check runs.
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            // Returning inside try still runs the finally, so the service is destroyed after check
            // whether it returns or throws.
            return check(activity, service.get())
        } finally {
            service.destroy()
        }
    }

    @Test
    fun openPlaylistOpensThePlaylistsDetailScreen() {
        // The extra goes in under playlist_id; the started screen must receive the same value, p1,
        // under playlistId.
        withMainActivity("com.mrl.htyybfq.ACTION_OPEN_PLAYLIST", { putExtra("playlist_id", "p1") }) { activity, _ ->
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(PlaylistDetailActivity::class.java.name, started.component?.className)
            assertEquals("p1", started.getStringExtra("playlistId"))
        }
    }

    /** The launcher's "Shuffle all" shortcut, as the launcher activity's manifest entry declares it: the intent it starts. */
    private fun shuffleAllShortcut(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!
        // The launcher activity's meta-data holds the XML resource id under android.app.shortcuts;
        // getXml opens that file as a pull parser.
        val shortcuts = app.resources.getXml(app.packageManager.getActivityInfo(launcher, PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts"))
        // Stops at the first element named intent in document order, so the first shortcut
        // declared in the file is the one returned.
        while (shortcuts.name != "intent") shortcuts.next()
        fun attribute(name: String) = shortcuts.getAttributeValue("http://schemas.android.com/apk/res/android", name)
        // Action, target package and target class come from that element's android-namespaced
        // attributes; setClassName makes the intent explicit.
        return Intent(attribute("action")).setClassName(attribute("targetPackage"), attribute("targetClass"))
    }

    @Test
    fun shuffleAllShortcutHandsTheWholeLibraryToTheServicesPlayer() {
        val songs = (1L..3L).map { id ->
            SongEntity(
                id = id, title = "Song $id", artistName = "Artist", artistId = 1L, albumName = "Album", albumId = 1L,
                contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
                genre = null, filePath = "/music/$id.mp3", parentDirectoryPath = "/music"
            )
        }
        // runBlocking makes the rows land in the database before the screen opens and asks for the
        // library.
        runBlocking { (app.generatedComponent() as AppComponent).database().songDao().upsertSongs(songs, emptyList()) }

        val shortcut = shuffleAllShortcut()
        assertEquals(MainActivity::class.java.name, shortcut.component?.className)
        withMainActivity(shortcut.action!!, {}) { activity, service ->
            val player = service.librarySession!!.player
            idleUntil("the shuffled queue") { player.mediaItemCount == 3 && player.playWhenReady }
            // The queue is shuffled, so only the set of ids is compared, not their order.
            assertEquals(setOf("1", "2", "3"), (0 until 3).map { player.getMediaItemAt(it).mediaId }.toSet())
            // The player screen shows shuffle on, and turning it off puts the library's order back.
            idleUntil("shuffle shown on") { shuffleShown(activity) }
            // The queue's reordering waits 400 ms after the last one; the test clock starts near zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // ViewModelProvider on the activity returns the instance the screen already holds, so
            // this toggles the same shuffle the player screen shows.
            ViewModelProvider(activity)[PlayerViewModel2::class.java].toggleShuffle()
            idleUntil("the library's order") { (0 until 3).map { player.getMediaItemAt(it).mediaId } == listOf("1", "2", "3") }
        }
    }

    @Test
    fun shuffleAllOfAnEmptyLibrarySaysSoAfterWaitingForTheSync() {
        withMainActivity("com.mrl.htyybfq.ACTION_SHUFFLE_ALL", {}) { _, service ->
            // The library is polled every 500 ms for 30 s while it syncs; it stays empty here.
            idleUntil("the empty-library message", Duration.ofSeconds(1)) { ShadowToast.getTextOfLatestToast() == "No songs in your library" }
            assertEquals(0, service.librarySession!!.player.mediaItemCount)
        }
    }

    @Test
    fun playSongPlaysTheSongItCarries() {
        val file = writeWav(java.io.File(app.cacheDir, "carried.wav"), 2_000, 440.0)
        val song = Song(id = "42", title = "Carried", artist = "Artist", contentUriString = Uri.fromFile(file).toString(), path = file.path, duration = 2_000)
        // The song travels whole as the song extra; its id 42 becomes the media id checked below.
        withMainActivity("com.mrl.htyybfq.ACTION_PLAY_SONG", { putExtra("song", song) }) { _, service ->
            val player = service.librarySession!!.player
            idleUntil("the song playing") { player.mediaItemCount == 1 && player.playWhenReady }
            assertEquals("42", player.currentMediaItem?.mediaId)
        }
    }
}
