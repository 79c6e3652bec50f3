/*
 * Holds one song ID and emits it into the view model's queueEvents when called.
 */
package unnamed

/**
 * 发射队列歌曲协程：向 queueEvents 发射歌曲 ID
 */
class EmitQueueSongCoroutine(
    private val viewModel: PlayerViewModel,
    private val songId: String
) {
    suspend fun emitQueueSong() {
        viewModel.queueEvents.emit(songId)
    }
}
