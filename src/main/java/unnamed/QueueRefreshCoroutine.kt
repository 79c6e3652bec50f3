/*
 * Runs songRepository.refreshQueue through the view model and returns its result.
 */
package unnamed

/**
 * 队列刷新协程：调用 songRepository.refreshQueue() 并返回其结果
 */
class QueueRefreshCoroutine(private val viewModel: PlayerViewModel) {
    suspend fun refreshQueue() = viewModel.songRepository.refreshQueue()
}
