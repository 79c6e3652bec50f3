package unnamed

/**
 * Passing it as a plain () -> Unit callback keeps callers repository-free.
 */
class ResetLyricsSearchStateAction(
    private val repository: ItemRepository
) : () -> Unit {

    override fun invoke() {
        repository.resetLyricsSearchState()
    }
}
