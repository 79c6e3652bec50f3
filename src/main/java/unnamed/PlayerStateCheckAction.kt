package unnamed

import kotlinx.coroutines.CoroutineScope

class PlayerStateCheckAction(
    private val expected: Boolean,
    private val repository: ItemRepository
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val state =
            repository.removeFromQueueRef
                .playbackState
                .value

        // Reads the current snapshot once; acts only when shuffle differs from expected.
        if (expected != state.isShuffleEnabled) {
            repository.removeFromQueue()
        }
    }
}
