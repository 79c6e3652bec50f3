/*
 * Opens the genre detail screen on songs written straight into the app's database and reads the
 * list through its adapter. In that adapter, a null from getSongAt marks an album header row. The
 * first test checks the grouping: artists in order, each album as a header followed by its songs
 * in track order. The second switches to title order through the sort popup and taps a row. It
 * then checks that the bound music service's player queues the shown list from that row, and
 * drives the mini player's buttons. Each test binds the service before building the activity.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import com.galtaria.mfbyy.shuffleShown
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import unnamed.ActivityGenreDetailBinding
import unnamed.SongEntity
import unnamed.SongListAdapter3

@RunWith(RobolectricTestRunner::class)
class GenreDetailActivityTest {
    /**
     * Builds a library row whose artist id and album id both equal the song id. Its file path is
     * derived from the title, and every row shares one parent folder and a two-minute duration.
     */
    private fun song(id: Long, title: String, artist: String, album: String, track: Int, genre: String?) = SongEntity(
        id = id, title = title, artistName = artist, artistId = id, albumName = album, albumId = id,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
        genre = genre, filePath = "/music/$title.mp3", parentDirectoryPath = "/music", trackNumber = track
    )

    @Test
    fun theGenresSongsAreListedByArtistUnderTheirAlbums() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            // Song 3 is Rock and is left out. The other three share the genre the intent carries,
            // so the screen should show three songs under two album headers.
            db.songDao().upsertSongs(listOf(
                song(1, "Mike", "Ann", "Streets", 2, "Hip Hop/Rap"),
                song(2, "Echo", "Cid", "Night", 1, "Hip Hop/Rap"),
                song(3, "Kilo", "Bob", "Fields", 1, "Rock"),
                song(4, "Zulu", "Ann", "Streets", 1, "Hip Hop/Rap")
            ), emptyList())
        }
        // The mini player's controller connects to the app's music service.
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Hip Hop/Rap")).setup().get()
        val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val adapter = binding.songList.adapter as SongListAdapter3
        // Five rows are two album headers plus three songs. The list fills asynchronously, so the
        // test waits for that count before reading it.
        idleUntil { adapter.itemCount == 5 }

        assertEquals("Hip Hop/Rap", binding.collapsingToolbar.title)
        assertEquals("3 songs", binding.countText.text.toString())
        // Artist order, each album under its header: Streets (Ann), then Night (Cid).
        assertEquals(listOf(null, "Zulu", "Mike", null, "Echo"), (0 until adapter.itemCount).map { adapter.getSongAt(it)?.title })
        service.destroy()
    }

    @Test
    fun sortedByTitleATappedSongPlaysTheListFromItAndTheMiniPlayerPlaysAllAndShuffles() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            // Here Kilo is the only song outside the genre, so Rock holds Echo, Mike and Zulu, and
            // title order reads Echo, Mike, Zulu.
            db.songDao().upsertSongs(listOf(
                song(1, "Mike", "Ann", "Streets", 2, "Rock"), song(2, "Echo", "Cid", "Night", 1, "Rock"),
                song(3, "Zulu", "Ann", "Streets", 1, "Rock"), song(4, "Kilo", "Bob", "Fields", 1, "Jazz")
            ), emptyList())
        }
        val service = bindMusicService()
        try {
            val activity = Robolectric.buildActivity(GenreDetailActivity::class.java, GenreDetailActivity.createIntent(app, "Rock")).setup().get()
            val binding = ActivityGenreDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
            val adapter = binding.songList.adapter as SongListAdapter3
            // Maps every adapter row to its song title, with null for a header row.
            fun shown() = (0 until adapter.itemCount).map { adapter.getSongAt(it)?.title }
            idleUntil { adapter.itemCount == 5 }

            // The sort button's title order lists the songs without album sections.
            binding.fab.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // The popup's third item is the title sort; calling the shadow's click listener
            // directly acts as a tap on it.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(2))
            // In title order the header rows disappear, so the list is exactly the three titles.
            idleUntil { shown() == listOf("Echo", "Mike", "Zulu") }

            // A tapped song plays the list in the shown order from it.
            val player = service.get().librarySession!!.player
            // Reads the player's whole queue as titles, in queue order.
            fun queue() = (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaMetadata.title.toString() }
            // A RecyclerView creates no view holders until it is measured and laid out, so it is
            // given a 1080 by 1920 frame first. Position 1 is Mike, the second title.
            binding.songList.run { measure(0, 0); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(1)!!.itemView.performClick() }
            idleUntil { queue().size == 3 }
            assertEquals(listOf("Echo", "Mike", "Zulu"), queue())
            // Index 1 shows that the whole shown list was queued and playback starts at the tapped
            // row, rather than a one-song queue.
            assertEquals(1, player.currentMediaItemIndex)

            // The mini player shows it; its play-all button plays the list from the top, its shuffle button shuffles.
            val mini = binding.settingsMini
            idleUntil { mini.cardView.isShown && mini.titleText.text == "Mike" }
            // The mini player's previous-slot button acts as play-all: it restarts the queue at
            // index 0 with shuffle left off.
            mini.previousButton.performClick()
            idleUntil { player.currentMediaItemIndex == 0 }
            assertEquals(false, player.shuffleModeEnabled)
            mini.nextButton.performClick()
            idleUntil { shuffleShown(activity) }
            // Shuffling may reorder the queue, so only the set of queued titles is compared.
            assertEquals(setOf("Echo", "Mike", "Zulu"), queue().toSet())
            assertTrue(player.playWhenReady)
        } finally {
            // The service is destroyed in finally, so teardown runs even when a wait or assertion
            // fails.
            service.destroy()
        }
    }
}
