/*
 * Passes a list, whose items may be null, to the view model's list store save and returns its
 * result.
 */
package unnamed

class ListSyncer(
    private val viewModel: PlayerViewModel2
) {
    suspend fun invokeOn(list: List<Any?>): Any? {
        val store = PlayerViewModel2.accessListStore(viewModel)
        return store.save(list)
    }
}
