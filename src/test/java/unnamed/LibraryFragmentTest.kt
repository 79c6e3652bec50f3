/*
 * Exercises LibraryFragment hosted in a PlaybackSettingsActivity. It covers tab listing, tab
 * hiding and reordering kept in the data store, per-tab sorting, and folder browsing on internal
 * and SD storage. It also covers multi-select sharing as one ZIP, shuffle and tap-to-play queues,
 * playlist creation, and the toolbar buttons. Each test seeds Room or MediaStore, opens the
 * fragment through openLibrary and reads rows back as TextView texts. Room and the view models
 * answer off the main thread, so every read of changed UI goes through await, which keeps polling
 * until its lambda returns non-null; takeIf turns a not-yet-ready state into null. Tests that play
 * audio bind the music service first and destroy it at the end.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.awaitValue
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.presentation.screens.LibraryFragment
import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity
import com.galtaria.mfbyy.presentation.screens.CreatePlaylistActivity
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity
import com.galtaria.mfbyy.presentation.screens.SettingsCategoryActivity
import com.galtaria.mfbyy.writeSettings
import java.io.File
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

/** A device with an SD card mounted at [sdCard] beside its primary storage. */
@Implements(className = "android.app.ContextImpl")
class ShadowSdCardContext : ShadowContextImpl() {
    /**
     * Keeps only the first entry of the default result and adds an app-specific files directory
     * under sdCard. The app therefore sees exactly two external volumes: primary storage first,
     * then the card.
     */
    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File> =
        arrayOf(super.getExternalFilesDirs(type)[0], File(sdCard, "Android/data/com.galtaria.mfbyy/files"))

    companion object {
        // lazy creates the temp directory on first access. The shadow and the test then share the
        // same File, so song paths built from it match the volume the shadow reports.
        val sdCard: File by lazy { RuntimeEnvironment.getTempDirectory().create("sd-card").toFile() }
    }
}

@RunWith(RobolectricTestRunner::class)
class LibraryFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()

    /**
     * Reuses the id as artistId and albumId and names the album after it, so each song is its own
     * album and artist. favorite sets isFavorite, which decides what the LIKED tab lists.
     */
    private fun song(id: Long, title: String, artist: String, favorite: Boolean = false) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = "Album $id", albumId = id,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 60_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music",
        isFavorite = favorite
    )

    /**
     * Casts every child to TextView, so a container holding any other view type fails here with a
     * ClassCastException.
     */
    private fun rows(container: LinearLayout) = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }

    /** Runs the main looper until [done] gives a value; Room answers on its own threads. */
    private fun <T : Any> await(done: () -> T?): T = awaitValue(step = Duration.ofMillis(50), value = done)

    /** The library tab lives in MainActivity; any Hilt activity of the app hosts it the same way. */
    private fun openLibrary(): Pair<PlaybackSettingsActivity, android.view.View> {
        // Builds a fresh activity and fragment on each call, so a test can open the library a
        // second time and see what the first one stored.
        val controller = Robolectric.buildActivity(PlaybackSettingsActivity::class.java)
        // Set before setup() creates the activity, so its views inflate under the app theme.
        controller.get().setTheme(R.style.Theme_PixelPlay)
        val activity = controller.setup().get()
        val fragment = LibraryFragment()
        // commitNow makes the fragment's view exist before requireView runs on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment.requireView()
    }

    @Test
    fun theSongsAlbumsArtistsAndLikedTabsListTheLibraryAndAHiddenTabLosesItsButton() {
        val component = app.generatedComponent() as AppComponent
        // Only Bravo is a favorite, so the LIKED tab should later list just that song.
        runBlocking { component.database().songDao().upsertSongs(listOf(song(1, "Alpha Waves", "Nova"), song(2, "Bravo", "Kilo", favorite = true)), emptyList()) }
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        // Waits until the tab row holds a tab with exactly this text, since the row is filled
        // asynchronously, and returns that tab.
        fun tab(id: String) = await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == id } }

        // The songs tab opens first, with the library's songs from its view model.
        assertEquals(listOf("Alpha Waves — Nova", "Bravo — Kilo"), await { rows(content).takeIf { it.size == 2 } }.sorted())
        // The item count tracks the two songs, and the empty state stays hidden while the list has
        // rows.
        assertEquals("2", view.findViewById<TextView>(R.id.item_count).text.toString())
        assertEquals(android.view.View.GONE, view.findViewById<android.view.View>(R.id.empty_state).visibility)

        tab("ALBUMS").performClick()
        // Each song is its own album, so two albums appear, each labeled with its artist.
        assertEquals(listOf("Album 1 — Nova", "Album 2 — Kilo"), await { rows(content).takeIf { it.firstOrNull()?.startsWith("Album") == true } })
        // An album opens its page.
        content.getChildAt(1).performClick()
        // Row 1 is Album 2, so the started page carries albumId "2".
        assertEquals("2", shadowOf(activity).nextStartedActivity.getStringExtra("albumId"))
        tab("ARTIST").performClick()
        // Artists come back as Kilo, then Nova. The await accepts only a list starting with Kilo,
        // so album rows still on screen are not mistaken for the result.
        assertEquals(listOf("Kilo", "Nova"), await { rows(content).takeIf { it.firstOrNull() == "Kilo" } })
        tab("LIKED").performClick()
        assertEquals(listOf("Bravo — Kilo"), await { rows(content).takeIf { it.size == 1 } })

        // Hide the artists tab from its button's long-press menu: the stored order drops it.
        tab("ARTIST").performLongClick()
        // The long press shows a popup menu. Its click listener is then fired through the shadow
        // with item 1, which hides the pressed tab; no shown menu item is tapped.
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        val shown = await { (0 until tabRow.childCount).map { (tabRow.getChildAt(it) as TextView).text.toString() }.takeIf { "ARTIST" !in it } }
        // The visible row and the stored libraryTabOrder both keep the other five tabs in their
        // default order.
        assertEquals(listOf("SONGS", "ALBUMS", "PLAYLISTS", "FOLDERS", "LIKED"), shown)
        assertEquals(listOf("SONGS", "ALBUMS", "PLAYLISTS", "FOLDERS", "LIKED"), runBlocking { BackupSettingsStore(component.dataStore()).libraryTabOrder.first() })
    }

    @Test
    fun aTabMovedLeftTakesItsNewPlaceAndKeepsItWhenTheLibraryOpensAgain() {
        // Lists the tab row's TextViews in on-screen order.
        fun tabs(view: android.view.View) = view.findViewById<LinearLayout>(R.id.tab_container).let { row -> (0 until row.childCount).map { row.getChildAt(it) as TextView } }
        val (_, view) = openLibrary()
        // All six tabs must be present before PLAYLISTS is long-pressed, so the press hits a fully
        // built row.
        await { tabs(view).takeIf { it.size == 6 } }.first { it.text == "PLAYLISTS" }.performLongClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // Item 0 moves the pressed tab one place left. From the default SONGS, ALBUMS, ARTIST,
        // PLAYLISTS, FOLDERS, LIKED, PLAYLISTS goes from index 3 to 2, and ARTIST from 2 to 3.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(0))
        val moved = listOf("SONGS", "ALBUMS", "PLAYLISTS", "ARTIST", "FOLDERS", "LIKED")
        assertEquals(moved, await { tabs(view).map { it.text.toString() }.takeIf { it == moved } })

        val (_, again) = openLibrary()
        // Rejecting LibraryTab's default order stops await from accepting the row before the
        // stored order reaches the new fragment.
        assertEquals(moved, await { tabs(again).map { it.text.toString() }.takeIf { it.size == 6 && it != LibraryTab.entries.map { t -> t.id } } })
    }

    @Test
    fun eachTabSortsInTheOrderChosenFromItsSortButton() {
        val component = app.generatedComponent() as AppComponent
        runBlocking {
            // The titles differ in letter case. The first listing puts Zed before apple, and
            // sortBy(1) then reverses them.
            component.database().songDao().upsertSongs(listOf(song(1, "Zed", "Nova"), song(2, "apple", "Kilo")), emptyList())
            // Two local playlists, each inserted with no songs. Zulu is expected first until
            // sortBy(1) puts echo ahead.
            listOf("p1" to "Zulu", "p2" to "echo").forEach { (id, name) ->
                component.database().playlistDao().insertPlaylist(PlaylistEntity3(id, name, 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"), emptyList())
            }
        }
        val (_, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        fun tab(id: String) = await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == id } }
        // Opens the sort button's popup and fires the item at the given index through the shadow;
        // every tab in this test uses index 1.
        fun sortBy(item: Int) {
            view.findViewById<android.view.View>(R.id.sort_button).performClick()
            val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(item))
        }
        // Waits for both songs, because the next row read is not polled.
        await { rows(content).takeIf { it.size == 2 } }

        // Songs by title, albums by title descending, playlists by name (case ignored).
        assertEquals(listOf("Zed — Nova", "apple — Kilo"), rows(content))
        sortBy(1)
        assertEquals(listOf("apple — Kilo", "Zed — Nova"), await { rows(content).takeIf { it.firstOrNull() == "apple — Kilo" } })
        tab("ALBUMS").performClick()
        await { rows(content).takeIf { it.firstOrNull()?.startsWith("Album") == true } }
        sortBy(1)
        assertEquals(listOf("Album 2 — Kilo", "Album 1 — Nova"), await { rows(content).takeIf { it.firstOrNull() == "Album 2 — Kilo" } })
        tab("ARTIST").performClick()
        // Waits for the artist rows before sorting, so the menu applies to the artists tab and not
        // the albums still on screen.
        await { rows(content).takeIf { it == listOf("Kilo", "Nova") } }
        sortBy(1)
        assertEquals(listOf("Nova", "Kilo"), await { rows(content).takeIf { it.firstOrNull() == "Nova" } })
        tab("PLAYLISTS").performClick()
        await { rows(content).takeIf { it.size == 2 && it.first().startsWith("Zulu") } }
        sortBy(1)
        // Playlist rows carry more text after the name, so only the part before the first space is
        // compared.
        assertEquals(listOf("echo", "Zulu"), await { rows(content).map { it.substringBefore(" ") }.takeIf { it.firstOrNull() == "echo" } })
        // The chosen orders are kept.
        assertEquals("AlbumsOrder2", runBlocking { component.cacheSettings().observeAlbumSortKey().first() })
        assertEquals("SongsOrder2", runBlocking { component.cacheSettings().observeSongSortKey().first() })
        assertEquals("ArtistsOrder2", runBlocking { component.cacheSettings().observeArtistSortKey().first() })
    }

    @Test
    fun theFoldersTabEntersATappedFolderWithBreadcrumbsAndBackGoesUp() {
        val component = app.generatedComponent() as AppComponent
        // Song paths are built under the primary external storage root, the top level the FOLDERS
        // tab starts from.
        val root = android.os.Environment.getExternalStorageDirectory().path
        // Alpha Waves lies in Music/Rock and Bravo directly in Music, giving one nested folder and
        // one song beside it.
        val inRock = song(1, "Alpha Waves", "Nova").copy(filePath = "$root/Music/Rock/a.mp3", parentDirectoryPath = "$root/Music/Rock")
        val inMusic = song(2, "Bravo", "Kilo").copy(filePath = "$root/Music/b.mp3", parentDirectoryPath = "$root/Music")
        runBlocking { component.database().songDao().upsertSongs(listOf(inRock, inMusic), emptyList()) }
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val crumbs = view.findViewById<LinearLayout>(R.id.breadcrumb_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == "FOLDERS" } }!!.performClick()

        // A folder's count includes songs in its subfolders. Music holds Bravo plus Alpha Waves in
        // Rock, so it shows (2).
        assertEquals(listOf("Music/ (2)"), await { rows(content).takeIf { it == listOf("Music/ (2)") } })
        content.getChildAt(0).performClick()
        // Inside Music, the subfolder row comes before the song rows, and song rows show only
        // titles.
        assertEquals(listOf("Rock/ (1)", "Bravo"), await { rows(content).takeIf { it.size == 2 } })
        assertEquals(listOf("Storage", "› Music"), rows(crumbs))
        // Row 0 is Rock/, so this click enters Music/Rock.
        content.getChildAt(0).performClick()
        assertEquals(listOf("Alpha Waves"), await { rows(content).takeIf { it == listOf("Alpha Waves") } })
        assertEquals(listOf("Storage", "› Music", "› Rock"), rows(crumbs))

        // Back goes up a folder with the behaviour settings' folder back navigation on.
        writeSettings { component.dataStore().edit { it[AppearanceSettingsViewModel.folderBackGestureKey] = true } }
        // The back callback is enabled only once the new setting reaches the fragment, so back
        // must not be pressed before then.
        await { activity.onBackPressedDispatcher.hasEnabledCallbacks().takeIf { it } }
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("Rock/ (1)", "Bravo"), await { rows(content).takeIf { it.size == 2 } })
        // A second back leaves Music for the root, where only the Storage crumb remains.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(listOf("Music/ (2)"), await { rows(content).takeIf { it.size == 1 } })
        assertEquals(listOf("Storage"), rows(crumbs))

        // A long press plays the folder as a playlist: its page lists the songs in the folder.
        content.getChildAt(0).performLongClick()
        val service = bindMusicService()
        // The playlist page is built from the intent that the long press started, after the music
        // service is bound.
        val page = Robolectric.buildActivity(PlaylistDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val list = PlaylistDetailBinding.bind(page.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)).recyclerView
        // Measures and lays out the RecyclerView by hand at 1080×1920 so that it creates item
        // views. Without a layout pass its childCount stays 0.
        fun titles() = list.run { measure(0, 0); layout(0, 0, 1080, 1920); (0 until childCount).map { ItemSongBinding.bind(getChildAt(it)).title.text.toString() } }
        // Only Bravo is listed. The long-pressed folder is Music, and Alpha Waves sits in its Rock
        // subfolder, so the playlist takes only songs directly in the folder.
        assertEquals(listOf("Bravo"), await { titles().takeIf { it.isNotEmpty() } })
        service.destroy()
    }

    @Test
    @Config(shadows = [ShadowSdCardContext::class])
    fun theFoldersTabListsTheSdCardsFoldersOnceItIsChosen() {
        val root = android.os.Environment.getExternalStorageDirectory().path
        val sd = ShadowSdCardContext.sdCard.path
        // One song under primary storage and one under the shadow's SD card, so each storage lists
        // a single top folder.
        val onPhone = song(1, "Alpha Waves", "Nova").copy(filePath = "$root/Music/a.mp3", parentDirectoryPath = "$root/Music")
        val onCard = song(2, "Bravo", "Kilo").copy(filePath = "$sd/Albums/b.mp3", parentDirectoryPath = "$sd/Albums")
        runBlocking { (app.generatedComponent() as AppComponent).database().songDao().upsertSongs(listOf(onPhone, onCard), emptyList()) }
        val (_, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == "FOLDERS" } }!!.performClick()
        assertEquals(listOf("Music/ (1)"), await { rows(content).takeIf { it == listOf("Music/ (1)") } })

        // The SD button switches the listing to the card's folders, and the internal button
        // switches it back.
        view.findViewById<android.view.View>(R.id.sd_source_button).performClick()
        assertEquals(listOf("Albums/ (1)"), await { rows(content).takeIf { it == listOf("Albums/ (1)") } })
        view.findViewById<android.view.View>(R.id.internal_source_button).performClick()
        assertEquals(listOf("Music/ (1)"), await { rows(content).takeIf { it == listOf("Music/ (1)") } })
        // The listed storage stays checked when it is tapped again.
        view.findViewById<com.google.android.material.button.MaterialButton>(R.id.internal_source_button).apply { assertTrue(isChecked); performClick(); assertTrue(isChecked) }
    }

    @Test
    fun longPressedSongsAreSharedAsOneZip() {
        val component = app.generatedComponent() as AppComponent
        // Real files in the cache dir with known text, so the ZIP's entries can be compared
        // against them.
        val files = listOf("Alpha Waves", "Bravo").map { java.io.File(app.cacheDir, "$it.mp3").apply { writeText("audio of $it") } }
        runBlocking {
            // Each song's content URI is a file URI for its cache file, which gives the share real
            // bytes to pack.
            component.database().songDao().upsertSongs(files.mapIndexed { i, f ->
                song(i + 1L, f.nameWithoutExtension, "Nova").copy(contentUriString = android.net.Uri.fromFile(f).toString(), filePath = f.path)
            }, emptyList())
        }
        // The messages go through the player's view model, whose controller connects to the app's music service.
        val service = bindMusicService()
        val (_, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val share = view.findViewById<TextView>(R.id.primary_action)
        await { rows(content).takeIf { it.size == 2 } }
        // With nothing selected, the primary action is hidden.
        assertEquals(android.view.View.GONE, share.visibility)

        // A long press selects a song; both selected, the action shares them.
        (0 until 2).forEach { i -> content.getChildAt(i).performLongClick() }
        // Selected rows gain a ✓ prefix, and the await holds until every row has it.
        assertEquals(listOf("✓ Alpha Waves — Nova", "✓ Bravo — Nova"), await { rows(content).takeIf { r -> r.all { it.startsWith("✓") } } }.sorted())
        assertEquals("Share 2 as ZIP", share.text.toString())
        share.performClick()
        // The chooser is looked up on the application's shadow, not the activity's, and polled
        // until it appears.
        val chooser = await { shadowOf(app).nextStartedActivity }
        // The chooser wraps the share intent in EXTRA_INTENT; that intent's EXTRA_STREAM is the
        // ZIP's URI.
        val zip = (chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT))!!.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // Drops the first three characters of each entry name before comparing, and reads each
        // entry's bytes as text.
        val entries = java.util.zip.ZipInputStream(app.contentResolver.openInputStream(zip)).use { z ->
            generateSequence { z.nextEntry }.map { it.name.substring(3) to z.readBytes().decodeToString() }.toList()
        }
        assertEquals(listOf("Alpha Waves.mp3" to "audio of Alpha Waves", "Bravo.mp3" to "audio of Bravo"), entries.sortedBy { it.first })
        // The shared selection is cleared.
        assertEquals(listOf("Alpha Waves — Nova", "Bravo — Nova"), await { rows(content).takeIf { r -> r.none { it.startsWith("✓") } } }.sorted())
        service.destroy()
    }

    @Test
    fun shuffleOnTheLikedTabQueuesTheLikedSongs() {
        val component = app.generatedComponent() as AppComponent
        runBlocking {
            // Alpha Waves and Charlie are liked and Bravo is not, so the shuffled queue must leave
            // Bravo out.
            component.database().songDao().upsertSongs(listOf(song(1, "Alpha Waves", "Nova", favorite = true), song(2, "Bravo", "Kilo"),
                song(3, "Charlie", "Nova", favorite = true)), emptyList())
        }
        val service = bindMusicService()
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        val shuffle = view.findViewById<TextView>(R.id.primary_action)
        await { rows(content).takeIf { it.size == 3 } }
        // On the songs tab the primary action is hidden; the LIKED tab shows it as Shuffle.
        assertEquals(android.view.View.GONE, shuffle.visibility)
        // The player's controller connects to the app's music service.
        await { androidx.lifecycle.ViewModelProvider(activity)[PlayerViewModel2::class.java].player }

        // The LIKED tab is opened only after the player is connected, so shuffle has a controller
        // to send its queue to.
        await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == "LIKED" } }.performClick()
        await { rows(content).takeIf { it.size == 2 } }
        assertEquals("Shuffle", shuffle.text.toString())
        assertEquals(android.view.View.VISIBLE, shuffle.visibility)
        shuffle.performClick()
        // Read from the service's librarySession, which must exist by this point.
        val player = service.get().librarySession!!.player
        // Waits until the queue is filled and playback has been requested.
        await { player.takeIf { it.mediaItemCount > 0 && it.playWhenReady } }
        // Compared as a set because shuffle fixes no order. The count check that follows rules out
        // duplicates.
        assertEquals(setOf("1", "3"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId }.toSet())
        assertEquals(2, player.mediaItemCount)
        assertEquals(true, com.galtaria.mfbyy.shuffleShown(activity))
        service.destroy()
    }

    @Test
    fun aTappedSongInTheSongsLikedAndFoldersTabsPlaysThatTabsSongsFromIt() {
        val component = app.generatedComponent() as AppComponent
        val root = android.os.Environment.getExternalStorageDirectory().path
        // Places a song at root/folder/title.mp3, with that folder as its parent directory.
        fun inFolder(song: SongEntity, folder: String) = song.copy(filePath = "$root/$folder/${song.title}.mp3", parentDirectoryPath = "$root/$folder")
        runBlocking {
            // Alpha Waves and Bravo sit in Music and Charlie in Other; Alpha Waves and Charlie are
            // liked.
            component.database().songDao().upsertSongs(listOf(inFolder(song(1, "Alpha Waves", "Nova", favorite = true), "Music"),
                inFolder(song(2, "Bravo", "Kilo"), "Music"), inFolder(song(3, "Charlie", "Nova", favorite = true), "Other")), emptyList())
        }
        val service = bindMusicService()
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        fun tab(id: String) = await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == id } }
        // Finds the first row whose text starts with the prefix, waiting until such a row exists.
        fun row(prefix: String) = await { (0 until content.childCount).map { content.getChildAt(it) }.firstOrNull { (it as TextView).text.startsWith(prefix) } }
        await { androidx.lifecycle.ViewModelProvider(activity)[PlayerViewModel2::class.java].player }
        // The queue checks below read this player's items and current item.
        val player = service.get().librarySession!!.player
        // The queue's song ids, and the current song's.
        fun playing(expected: Pair<List<String>, String>) =
            await { ((0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId } to player.currentMediaItem?.mediaId).takeIf { it == expected } }

        await { rows(content).takeIf { it.size == 3 } }
        // Tapping Bravo queues the whole songs tab as 1, 2, 3, with Bravo's id 2 current.
        row("Bravo").performClick()
        playing(listOf("1", "2", "3") to "2")
        tab("LIKED").performClick()
        await { rows(content).takeIf { it.size == 2 } }
        row("Charlie").performClick()
        // The expected queue follows the LIKED rows as displayed, mapping Alpha to 1 and any other
        // row to 3, so the check holds under either order. Charlie, id 3, is current.
        playing(rows(content).map { if (it.startsWith("Alpha")) "1" else "3" } to "3")
        tab("FOLDERS").performClick()
        // Entering Music lists only its two songs; Charlie, in Other, is not among them.
        row("Music/").performClick()
        await { rows(content).takeIf { it == listOf("Alpha Waves", "Bravo") } }
        row("Bravo").performClick()
        // Only the folder's songs are queued, 1 and 2, with Bravo current.
        playing(listOf("1", "2") to "2")
        service.destroy()
    }

    @Test
    fun aPlaylistMadeFromThePlaylistsTabShowsThereAndItsRowOpensItsPage() {
        val db = (app.generatedComponent() as AppComponent).database()
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)
        val tabRow = view.findViewById<LinearLayout>(R.id.tab_container)
        await { (0 until tabRow.childCount).map { tabRow.getChildAt(it) as TextView }.firstOrNull { it.text == "PLAYLISTS" } }.performClick()
        val create = view.findViewById<TextView>(R.id.primary_action)
        // Polled until the primary action reads New playlist and is visible, since the action
        // changes with the tab.
        await { create.takeIf { it.text == "New playlist" && it.visibility == android.view.View.VISIBLE } }.performClick()

        // The create-playlist screen: a name, no songs; what it returns reaches the tab.
        val request = shadowOf(activity).nextStartedActivityForResult
        // The create screen is built from the intent the library started for a result.
        val screen = Robolectric.buildActivity(CreatePlaylistActivity::class.java, request.intent).setup().get()
        val binding = ActivityCreatePlaylistBinding.bind(screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        binding.nameField.setText("Morning")
        // Next is pressed twice: once past the name and once with no songs picked. The screen is
        // then expected to finish, which the await confirms.
        binding.nextButton.performClick()
        binding.nextButton.performClick()
        await { screen.takeIf { it.isFinishing } }
        // Robolectric does not route a result between these separately built activities.
        // receiveResult hands the screen's result code and intent back to the library activity by
        // hand.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The new playlist's row shows its name and its song count, 0.
        assertEquals(listOf("Morning (0)"), await { rows(content).takeIf { it.isNotEmpty() } })

        content.getChildAt(0).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(PlaylistDetailActivity::class.java.name, page.component!!.className)
        // The page's playlistId extra must match the id of the single playlist now stored.
        assertEquals(runBlocking { db.playlistDao().getPlaylists() }.single().playlistId, page.getStringExtra("playlistId"))
    }

    @Test
    fun theTabsButtonsRescanTheDeviceEditTheTabsAndOpenTheBackupImport() {
        val component = app.generatedComponent() as AppComponent
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO)
        // Inserts a music row into MediaStore through the app's content resolver, giving a rescan
        // a device song to find.
        fun onDevice(title: String) = app.contentResolver.insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, android.content.ContentValues().apply {
            put(android.provider.MediaStore.Audio.Media.DISPLAY_NAME, "$title.mp3")
            put(android.provider.MediaStore.Audio.Media.TITLE, title)
            put(android.provider.MediaStore.Audio.Media.ARTIST, "Road Band")
            put(android.provider.MediaStore.Audio.Media.IS_MUSIC, 1)
        })
        // Only Morning exists at first. Evening is added after the first rescan, to show that the
        // refresh button picks up new songs.
        onDevice("Morning")
        val (activity, view) = openLibrary()
        val content = view.findViewById<LinearLayout>(R.id.content_container)

        // The empty library's Refresh and the refresh button each rescan the device, as home's Refresh does.
        await { view.findViewById<android.view.View>(R.id.empty_state).takeIf { it.visibility == android.view.View.VISIBLE } }
        // The empty state's action triggers the first rescan.
        view.findViewById<android.view.View>(R.id.empty_action).performClick()
        assertEquals(listOf("Morning — Road Band"), await { rows(content).takeIf { it.isNotEmpty() } })
        onDevice("Evening")
        view.findViewById<android.view.View>(R.id.refresh_button).performClick()
        // Both songs are listed after the refresh, Evening before Morning.
        assertEquals(listOf("Evening — Road Band", "Morning — Road Band"), await { rows(content).takeIf { it.size == 2 } })

        // The edit button's menu hides the current tab.
        view.findViewById<android.view.View>(R.id.edit_tabs_button).performClick()
        val menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu()
        // Item 1 of the edit menu hides the current tab, SONGS, leaving the other five in default
        // order.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        val rest = listOf("ALBUMS", "ARTIST", "PLAYLISTS", "FOLDERS", "LIKED")
        // The stored order is read inside await, so the check retries until the data store write
        // lands.
        assertEquals(rest, await { runBlocking { BackupSettingsStore(component.dataStore()).libraryTabOrder.first() }.takeIf { it == rest } })

        // Import opens the backup & restore page.
        view.findViewById<android.view.View>(R.id.import_button).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsCategoryActivity::class.java.name, page.component!!.className)
        // The categoryId extra must map back to BACKUP_RESTORE through SettingsCategory.fromId.
        assertEquals(SettingsCategory.BACKUP_RESTORE, SettingsCategory.fromId(page.getStringExtra("categoryId").orEmpty()))
    }
}
