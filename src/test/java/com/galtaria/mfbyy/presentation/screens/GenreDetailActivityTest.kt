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
import unnamed.ActivityGenreDetailBinding
import unnamed.SongEntity
import unnamed.SongListAdapter3

@RunWith(RobolectricTestRunner::class)
class GenreDetailActivityTest {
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
        idleUntil { adapter.itemCount == 5 }

        assertEquals("Hip Hop/Rap", binding.collapsingToolbar.title)
        assertEquals("3 songs", binding.countText.text.toString())
        // Artist order, each album under its header: Streets (Ann), then Night (Cid).
        assertEquals(listOf(null, "Zulu", "Mike", null, "Echo"), (0 until adapter.itemCount).map { adapter.getSongAt(it)?.title })
        service.destroy()
    }
}
