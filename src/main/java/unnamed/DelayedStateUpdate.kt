/*
 * After a half-second pause, sets the stored playback state's lyrics-loading flag to true.
 */
package unnamed

import kotlinx.coroutines.delay

internal fun setInitialized(state: StablePlayerState): StablePlayerState {
    return state.copy(isLoadingLyrics = true)
}

suspend fun delayedStateUpdate(viewModel: PlayerViewModel) {
    delay(500L)
    viewModel.playbackStore.updatePlaybackState(::setInitialized)
}
