/*
 * Packs a song list and two flags into a StateCombination, in the order given.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlin.collections.List as SubList

/**
 * 播放状态构建器
 */
class PlaybackStateBuilder {
    suspend fun buildPlaybackState(subList: SubList<Song>, first: Boolean, second: Boolean): StateCombination {
        return StateCombination(subList, first, second)
    }
}
