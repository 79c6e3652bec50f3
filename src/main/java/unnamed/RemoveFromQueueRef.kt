/*
 * Function object that removes the song with the given id from the view model's queue.
 */
package unnamed

class RemoveFromQueueRef(
    private val viewModel: PlayerViewModel2
) : (String) -> Unit {
    override fun invoke(songId: String) {
        viewModel.removeFromQueue(songId)
    }
}
