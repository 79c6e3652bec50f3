/*
 * Asks the view model's repository to trim itself to the given maxHistory limit.
 */
package unnamed

suspend fun trimRepository(
    viewModel: PlayerViewModel,
    maxHistory: Int
) {
    viewModel.repository.trimToLimit(maxHistory)
}
