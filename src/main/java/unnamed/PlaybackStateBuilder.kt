package unnamed

/**
 * 播放状态构建器
 */
class PlaybackStateBuilder {
    suspend fun buildPlaybackState(subList: SubList, first: Boolean, second: Boolean): StateCombination {
        // Argument order decides which flag lands in second versus third.
        return StateCombination(subList, first, second)
    }
}
