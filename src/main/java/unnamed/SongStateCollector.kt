/*
 * Reconciles an incoming song with the player state's current song and pushes merged data, lyrics
 * and selection updates.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector

class SongStateCollector(private val owner: PlayerViewModel2) : FlowCollector<Song?> {

    override suspend fun emit(value: Song?) {
        handleSong(value)
    }

    suspend fun handleSong(song: Song?) {
        val state = owner.playerStateHolder.stateFlow.value
        val currentSong = state.song ?: return
        // Updates for any song other than the current one, or a null song, are ignored.
        if (song == null || song.id != currentSong.id) return

        val mergedSong = mergeSongMetadata(currentSong, song)
        val loadedLyrics = loadLyrics(mergedSong.lyrics)
        val hadLyrics = state.lyrics != null
        val shouldRefreshLyrics = loadedLyrics != null && !hadLyrics
        val songChanged = mergedSong != currentSong
        // This point is reached only when the state has no lyrics, so a reload is requested only
        // when none were loaded from the song and merging improved metadata.
        val shouldRebootPlayer = !shouldRefreshLyrics &&
            state.lyrics == null && hasBetterMetadata(mergedSong, currentSong)

        if (shouldRefreshLyrics || shouldRebootPlayer) {
            owner.resetLyricsSearchState()
        }
        if (songChanged || shouldRefreshLyrics) {
            owner.updateSongState(
                song = mergedSong,
                lyrics = if (shouldRefreshLyrics) loadedLyrics else null,
                clearError = if (shouldRefreshLyrics) false else null
            )
            // The selected song is replaced only if it is this same song, so a different selection
            // is left untouched.
            if (owner.selectedSongFlow.value?.id == mergedSong.id) {
                owner.selectedSongFlow.value = mergedSong
            }
        }
        if (shouldRebootPlayer) {
            owner.loadLyricsForCurrentSong()
        }
    }
}
