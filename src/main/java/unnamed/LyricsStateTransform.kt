package unnamed

/**
 * Queue is also a PlayerState, so swapped arguments still compile.
 */
class LyricsStateTransform {
    suspend fun transform(
        state: PlayerState,
        filter: SearchFilter,
        queue: PlayerState
    ) = StateCombination(state, filter, queue)
}
