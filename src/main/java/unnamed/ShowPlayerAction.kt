package unnamed

/**
 * Callers can hold this as a plain callback without touching the repository.
 */
class ShowPlayerAction(
    private val repository: ItemRepository
) : () -> Unit {

    override fun invoke() {
        repository.showPlayer()
    }
}
