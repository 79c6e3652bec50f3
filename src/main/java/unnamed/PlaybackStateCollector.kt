/*
 * Writes each StateCombination it receives into the view model's playerState as the playlist,
 * shuffle mode and repeat mode, in that order.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * 播放状态收集器
 */
class PlaybackStateCollector(private val viewModel: PlayerViewModel) : FlowCollector<StateCombination> {
    override suspend fun emit(value: StateCombination) {
        applyPlaybackState(value)
    }

    suspend fun applyPlaybackState(state: StateCombination) {
        // state：播放列表, 布尔, 布尔
        val playList = state.first
        val shuffleMode = state.second
        val repeatMode = state.third
        // update retries the copy if playerState changes at the same time, so fields set elsewhere
        // are kept.
        viewModel.playerState.update {
            it.copy(
                playList = playList,
                shuffleMode = shuffleMode,
                repeatMode = repeatMode
            )
        }
    }
}
