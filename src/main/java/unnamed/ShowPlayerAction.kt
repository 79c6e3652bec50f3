/*
 * Wraps the view model's showPlayer call as a no-argument callable.
 */
package unnamed

class ShowPlayerAction(
    private val repository: PlayerViewModel2
) : () -> Unit {

    override fun invoke() {
        repository.showPlayer()
    }
}
