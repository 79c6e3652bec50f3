package com.galtaria.mfbyy.data.service

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.AppComponent
import com.galtaria.mfbyy.bindMusicService
import com.galtaria.mfbyy.connectController
import com.galtaria.mfbyy.toneSongs
import com.galtaria.mfbyy.waitFor
import dagger.hilt.internal.GeneratedComponentManager
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.MediaItemMapper
import unnamed.PlayerViewModel2

@RunWith(RobolectricTestRunner::class)
class SleepTimerModesTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /** Each wait also moves the main looper's clock on this far, so that playback advances. */
    private val step = Duration.ofMillis(50)

    @Test
    fun endOfTrackAndAfterNSongsPausePlaybackWhenTheirSongEnds() {
        val songs = toneSongs(4, 300, "sleep")
        val component = (context as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val serviceController = bindMusicService()
        val service = serviceController.get()
        try {
            val queuer = connectController(step)
            queuer.setMediaItems(songs.map(MediaItemMapper::toMediaItem))
            queuer.prepare()
            val viewModel = component.viewModels(null)[PlayerViewModel2::class.java]!!.get() as PlayerViewModel2
            waitFor("now playing", step) { viewModel.playerState.value.currentSong?.id == "song1" }
            val sessionPlayer = service.librarySession!!.player
            val messages = mutableListOf<String>()
            viewModel.viewModelScope.launch { viewModel.messages.collect { messages += it } }

            // End of track: playback stops once the first song has played out.
            viewModel.sleepTimerManager.startEndOfTrack(true, "song1")
            viewModel.togglePlayPause()
            waitFor("pause after the first song", step) { sessionPlayer.currentMediaItemIndex == 1 && !sessionPlayer.playWhenReady }
            assertEquals("song2", sessionPlayer.currentMediaItem?.mediaId)
            // The player says where it stopped (a song the library does not hold is the current track), and the mode is over.
            val stopped = context.getString(R.string.player_view_model_playback_stopped_eot, context.getString(R.string.player_view_model_default_track_title))
            waitFor("the stop message", step) { messages.lastOrNull() == stopped }
            assertFalse(viewModel.sleepTimerManager.endOfTrackEnabledFlow.value)

            // After 2 songs: the second and third play out, then playback stops on the fourth.
            viewModel.sleepTimerManager.sendCountedPlayCount(2)
            viewModel.togglePlayPause()
            waitFor("pause after two songs", step) { sessionPlayer.currentMediaItemIndex == 3 && !sessionPlayer.playWhenReady }
            queuer.release()
        } finally {
            serviceController.destroy()
        }
    }
}
