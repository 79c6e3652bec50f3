/*
 * Brings shuffle mode in line with an expected value by toggling it when the player state differs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PlayerStateCheckAction(
    private val expected: Boolean,
    private val repository: PlayerViewModel2
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        val state =
            repository.playerState
                .value

        // Toggles only on mismatch; expected true with shuffle off gives one toggle.
        if (expected != state.shuffleModeEnabled) {
            repository.toggleShuffle()
        }
    }
}
