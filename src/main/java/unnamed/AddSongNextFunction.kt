/*
 * Lets PlayerViewModel2's playNext be passed wherever a (Song) -> Unit is expected.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * 添加歌曲到下一个函数类：引用 viewModel.addSongNextToQueue
 */
class AddSongNextFunction(private val viewModel: PlayerViewModel2) : (Song) -> Unit {
    override operator fun invoke(song: Song) {
        viewModel.playNext(song)
    }
}
