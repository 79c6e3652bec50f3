/*
 * Wraps the view model's lyrics search reset as a no-argument callable.
 */
package unnamed

class ResetLyricsSearchStateAction(
    private val repository: PlayerViewModel2
) : () -> Unit {

    override fun invoke() {
        repository.resetLyricsSearchState()
    }
}
