/*
 * Builds a UiState from playback flags, position and a search request, splitting the request pair
 * into query text plus the search type's type and scope.
 */
package unnamed

class StateBuilderLambda :
    suspend (Boolean, Long, Boolean, Boolean, Pair<String, PlayerViewModel.SearchType>) -> PlayerViewModel.UiState {
    override suspend fun invoke(
        enabled: Boolean,
        position: Long,
        shuffle: Boolean,
        repeat: Boolean,
        request: Pair<String, PlayerViewModel.SearchType>
    ): PlayerViewModel.UiState {
        val text = request.first
        val payload = request.second
        // The enabled flag is stored as isPlaying; the other values keep their meaning.
        return PlayerViewModel.UiState(
            isPlaying = enabled,
            positionMs = position,
            shuffle = shuffle,
            repeat = repeat,
            query = text,
            type = payload.type,
            scope = payload.scope
        )
    }
}
