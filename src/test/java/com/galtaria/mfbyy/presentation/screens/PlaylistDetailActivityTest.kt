package com.galtaria.mfbyy.presentation.screens

import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.PixelPlayApplication
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.idleUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ItemSongBinding
import unnamed.PlaylistDetailBinding
import unnamed.PlaylistEntity3
import unnamed.SongEntity

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailActivityTest {
    private fun song(id: Long, title: String) = SongEntity(
        id = id, title = title, artistName = "Artist $id", artistId = id, albumName = "Album", albumId = 1L,
        contentUriString = "content://media/external/audio/media/$id", albumArtUriString = null, duration = 120_000L,
        genre = null, filePath = "/music/$title.mp3", parentDirectoryPath = "/music"
    )

    @Test
    fun thePlaylistsSongsAreShownInItsOrderAndASelectedOneIsRemoved() {
        val app = ApplicationProvider.getApplicationContext<PixelPlayApplication>()
        val db = (app.generatedComponent() as AppComponent).database()
        runBlocking {
            db.songDao().upsertSongs(listOf(song(1, "Alpha"), song(2, "Bravo"), song(3, "Charlie")), emptyList())
            db.playlistDao().insertPlaylist(
                PlaylistEntity3("p1", "Road trip", 0L, 0L, false, false, null, null, null, null, null, null, null, null, "LOCAL"),
                listOf("3", "1")
            )
        }
        // The mini player's controller connects to the app's music service.
        val service = bindMusicService()
        val activity = Robolectric.buildActivity(PlaylistDetailActivity::class.java, PlaylistDetailActivity.createIntent(app, "p1")).setup().get()
        val binding = PlaylistDetailBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        val list = binding.recyclerView
        fun layOut() { list.measure(0, 0); list.layout(0, 0, 1080, 1920) }
        fun titles(): List<String> {
            layOut()
            return (0 until list.childCount).map { ItemSongBinding.bind(list.getChildAt(it)).title.text.toString() }
        }

        idleUntil { titles() == listOf("Charlie", "Alpha") }
        assertEquals("2 songs · 4 minutes", binding.sortSummaryText.text.toString())

        binding.selectModeButton.performClick()
        layOut()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        binding.removeSelectedButton.performClick()
        idleUntil { titles() == listOf("Alpha") }
        assertEquals(listOf("1"), runBlocking { db.playlistDao().getPlaylistSongIds("p1") })
        service.destroy()
    }
}
