/*
 * Builds one PlayerViewModel2.CombinedState from a ListRecordData and a UiState. The class is
 * itself a suspend two-argument function, so it can be passed wherever such a transform is
 * expected, though nothing in it suspends.
 */
package unnamed

// Merges the list record data and the UI state into the combined screen state.
class CombineFunction : suspend (PlayerViewModel2.ListRecordData, PlayerViewModel2.UiState) -> PlayerViewModel2.CombinedState {
    override suspend fun invoke(
        listRecordData: PlayerViewModel2.ListRecordData,
        uiState: PlayerViewModel2.UiState
    ): PlayerViewModel2.CombinedState {
        var songs = listRecordData.songs
        var currentSong = listRecordData.currentSong
        var currentIndex = listRecordData.currentIndex
        var currentPosition = listRecordData.currentPosition
        var hasBeenPlayed = listRecordData.hasBeenPlayed
        var title = uiState.title
        // Arguments are positional: the five list fields come first, then title and the UI fields
        // in the constructor's order. Swapping two arguments of the same type would still compile
        // but mix up their values.
        var combinedState = PlayerViewModel2.CombinedState(
            songs,
            currentSong,
            currentIndex,
            currentPosition,
            hasBeenPlayed,
            title,
            uiState.isLoadingLyrics,
            uiState.repeatMode,
            uiState.isShuffleEnabled,
            uiState.isShuffleTransitionInProgress,
            uiState.totalDuration,
            uiState.isPlaying
        )
        return combinedState
    }
}
