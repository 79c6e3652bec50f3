/*
 * Applies an incoming song and its lyrics in two places, the player store and the song state, but
 * only where the song already held there has the same id.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

class SongStateUpdater(private val viewModel: PlayerViewModel2) : kotlinx.coroutines.flow.FlowCollector<Pair<Song, Lyrics?>> {
    override suspend fun emit(value: Pair<Song, Lyrics?>) {
        updateSong(value)
    }
    
    suspend fun updateSong(value: Pair<Song, Lyrics?>) {
        val newSong = value.first
        val lyrics = value.second
        val currentState = viewModel.playerStore.playerState.value
        // The cast throws if the store's current state is not a StablePlayerState.
        val currentStableState = currentState as StablePlayerState
        val stableSong = currentStableState.song
        val stableSongId = stableSong?.id
        val newSongId = newSong.id
        if (stableSongId == newSongId) {
            val latestStableSong = (viewModel.playerStore.playerState.value as StablePlayerState).song
            // An update without a title keeps the known song and only clears its lyrics
            val preservedTitleSong = if (newSong.title.isEmpty() && latestStableSong != null) latestStableSong.copy(lyrics = "") else newSong
            viewModel.applySong(preservedTitleSong, lyrics)
        }
        val currentSongValue = viewModel.songState.value
        val currentSongId = currentSongValue?.id
        if (currentSongId == newSongId) {
            val latestSongValue = viewModel.songState.value
            // Same title rule as above: for example, an update for id 7 with an empty title keeps
            // the held song for id 7 with its lyrics cleared.
            val finalSong = if (newSong.title.isEmpty() && latestSongValue != null) latestSongValue.copy(lyrics = "") else newSong
            viewModel.songState.value = finalSong
        }
    }
}
