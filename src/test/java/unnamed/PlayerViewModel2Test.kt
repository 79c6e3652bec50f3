package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.playerStep
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerViewModel2Test {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun nowPlayingShowsTheServiceSongAndTogglesPlayPause() {
        val songs = toneSongs(2, 5000, "np")
        val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent

        // The service as the app's component fills it, bound for controllers as in MusicServiceTest.
        val serviceController = bindMusicService()
        val service = serviceController.get()
        // Another controller (MainActivity's) queues the songs; nothing plays yet.
        val queuer = connectController()
        queuer.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
        queuer.prepare()

        // The now-playing screen's ViewModel, from the app's component.
        val viewModel = component.viewModels(null)[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2
        waitFor("now playing") { viewModel.playerState.value.currentSong?.title == "Tone 1" }
        assertEquals("Test", viewModel.playerState.value.currentSong?.displayArtist)
        assertEquals(listOf("Tone 1", "Tone 2"), viewModel.queue.value.map { it.title })

        val sessionPlayer = service.librarySession!!.player
        viewModel.togglePlayPause()
        // Play/pause decides by whether the song plays: the pause waits until it does, not only buffers.
        waitFor("play", playerStep) { sessionPlayer.playWhenReady && viewModel.playerState.value.isPlaying }
        viewModel.togglePlayPause()
        waitFor("pause") { !sessionPlayer.playWhenReady }
        assertFalse(viewModel.playerState.value.playWhenReady)

        viewModel.skipToNext()
        waitFor("next song") { viewModel.playerState.value.currentSong?.title == "Tone 2" }
        assertTrue(sessionPlayer.currentMediaItemIndex == 1)

        queuer.release()
        serviceController.destroy()
    }
}
