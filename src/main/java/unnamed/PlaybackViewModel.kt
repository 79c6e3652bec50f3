/*
 * Tracks two coroutine jobs for playback: one that updateState cancels before resetting state, and
 * one that watches song ids and reports song changes.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class PlaybackViewModel(private val appContext: Context) {
    private var stateJob: Job? = null
    private var collectJob: Job? = null

    fun cancelJobs() {
        stateJob?.cancel()
        collectJob?.cancel()
    }

    fun updateState(
        setState: ((PlaybackState) -> PlaybackState) -> Unit
    ) {
        stateJob?.cancel()
        // The reset goes through the caller's updater, so only these five fields change and every
        // other field keeps its value.
        setState { it.copy(
            isBuffering = false,
            errorMessage = null,
            queue = emptySongList(),
            currentSongId = "",
            positionMs = 0L
        ) }
    }

    fun startCollecting(
        scope: CoroutineScope,
        currentSongIdFlow: Flow<String?>,
        currentState: () -> PlaybackState,
        onSongChanged: () -> Unit
    ) {
        // Cancels the earlier collector first, so each instance runs at most one.
        collectJob?.cancel()
        collectJob = scope.launch {
            // Conflation drops ids that arrive while one is still being handled, so only the
            // latest id is checked.
            currentSongIdFlow.map { it }.conflate().collect { id ->
                val state = currentState()
                if (state.isActive && id != null) {
                    val song = state.currentSong
                    // Also fires when no song is current; with song a playing, id b triggers the
                    // callback and a does not.
                    if (id != song?.id) {
                        onSongChanged()
                    }
                }
            }
        }
    }
}
