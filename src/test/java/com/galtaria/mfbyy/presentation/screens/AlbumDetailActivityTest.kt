/*
 * Puts songs straight into the song table, opens the album detail page for album 5, and reads the
 * list through its adapter and the queue through the bound music service's session player. The
 * first test checks track order, the switch to title order from the options popup, and that Play
 * queues the shown order with shuffle off. The second test presses shuffle three times and checks
 * that playback starts at the first item of the shuffle order each time. waitFor polls every
 * condition because loading and queueing happen asynchronously.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.shuffleShown
import com.galtaria.mfbyy.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import unnamed.AlbumDetailBinding
import unnamed.SongEntity
import unnamed.SongListAdapter3

@RunWith(RobolectricTestRunner::class)
class AlbumDetailActivityTest {
    /**
     * Builds a song by Ann on the album Streets; only id, title, track number and album id vary,
     * and the file path is derived from the title.
     */
    private fun song(id: Long, title: String, track: Int, albumId: Long = 5L) = SongEntity(
        id = id, title = title, artistName = "Ann", artistId = 1L, albumName = "Streets", albumId = albumId,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music", trackNumber = track
    )

    @Test
    fun theAlbumsSongsAreListedSortedAndPlayedInTheShownOrderOrShuffled() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // Song 4 is on album 6, so the page for album 5 must leave it out, which gives three rows.
        runBlocking { db.songDao().upsertSongs(listOf(song(1, "Kilo", 2), song(2, "Alpha", 3), song(3, "Zulu", 1), song(4, "Other", 1, albumId = 6L)), emptyList()) }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(AlbumDetailActivity::class.java, AlbumDetailActivity.createIntent(app, 5L)).setup().get()
        // Binding the content view's first child gives typed access to the page's views.
        val binding = AlbumDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val adapter = binding.songList.adapter as SongListAdapter3
        fun shown() = (0 until adapter.itemCount).map { adapter.getSongAt(it)?.title }
        waitFor("the album's songs") { adapter.itemCount == 3 }

        // Track order first; then title order from the options menu.
        assertEquals("Streets", binding.title.text.toString())
        // Zulu, Kilo and Alpha have track numbers 1, 2 and 3, so track order gives this list.
        assertEquals(listOf("Zulu", "Kilo", "Alpha"), shown())
        binding.optionsButton.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Fires the popup's listener with its second item, which the next wait and assertion show
        // to be title order.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        waitFor("title order") { shown().first() == "Alpha" }
        assertEquals(listOf("Alpha", "Kilo", "Zulu"), shown())

        // Play queues the album in the shown order from its first song; shuffle queues it shuffled.
        val sessionPlayer = service.get().librarySession!!.player
        fun sessionQueue() = (0 until sessionPlayer.mediaItemCount).map { sessionPlayer.getMediaItemAt(it).mediaMetadata.title.toString() }
        waitFor("the play button") { binding.playButton.isEnabled }
        binding.playButton.performClick()
        waitFor("the album queued") { sessionQueue().size == 3 }
        assertEquals(listOf("Alpha", "Kilo", "Zulu"), sessionQueue())
        // Play leaves shuffle off, so the queue order above is the order the songs will play in.
        assertEquals(false, sessionPlayer.shuffleModeEnabled)
        binding.shuffleButton.performClick()
        waitFor("shuffle on") { shuffleShown(activity) }
        // Shuffle also starts playback.
        assertTrue(sessionPlayer.playWhenReady)
        service.destroy()
    }

    @Test
    fun shuffleStartsAtTheFirstSongOfTheShuffleOrderSoThatTheWholeAlbumPlays() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        // Songs 1 to 8 take track numbers equal to their ids, all on album 5.
        runBlocking { db.songDao().upsertSongs((1L..8L).map { song(it, "Song $it", it.toInt()) }, emptyList()) }
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(AlbumDetailActivity::class.java, AlbumDetailActivity.createIntent(app, 5L)).setup().get()
        val binding = AlbumDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val sessionPlayer = service.get().librarySession!!.player
        waitFor("the shuffle button") { binding.songList.adapter!!.itemCount == 8 && binding.shuffleButton.isEnabled }
        try {
            // Each shuffle starts at the first song of the play order: none is left before it.
            repeat(3) {
                // Pausing first sets playWhenReady to false, so the wait below only passes once
                // this round's shuffle has started playback.
                sessionPlayer.pause()
                binding.shuffleButton.performClick()
                waitFor("the shuffled album playing") { sessionPlayer.mediaItemCount == 8 && sessionPlayer.playWhenReady }
                // getFirstWindowIndex(true) returns the first item of the shuffle order; the
                // current item must equal it, so no song of the album is skipped before the start.
                assertEquals(sessionPlayer.currentTimeline.getFirstWindowIndex(sessionPlayer.shuffleModeEnabled), sessionPlayer.currentMediaItemIndex)
            }
        } finally {
            // Destroying the service in finally releases it even when an assertion fails.
            service.destroy()
        }
    }
}
