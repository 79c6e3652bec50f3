/*
 * Saves a song list through the view model's list store and returns the store's result.
 */
package unnamed

class ListSaver(
    private val viewModel: PlayerViewModel2
) {
    suspend fun invokeOn(songs: List<Any>): Any {
        val store = PlayerViewModel2.accessListStore(viewModel)
        return store.save(songs)
    }
}
