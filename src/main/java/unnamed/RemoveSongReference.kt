/*
 * Wraps PlayerViewModel2.removeSong as a suspend (Song) -> Any? value. invoke goes through
 * callRemoveSong and returns whatever removeSong returns.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

class RemoveSongReference(
    private val receiver: PlayerViewModel2
) : suspend (Song) -> Any? {
    override suspend operator fun invoke(p1: Song): Any? {
        return this.callRemoveSong(p1)
    }

    suspend fun callRemoveSong(song: Song): Any? {
        return receiver.removeSong(song)
    }
}
