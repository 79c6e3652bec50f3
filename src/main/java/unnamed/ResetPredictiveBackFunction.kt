/*
 * Callable that resets the view model's predictive back state when invoked.
 */
package unnamed

class ResetPredictiveBackFunction(
    private val viewModel: PlayerViewModel
) : Function0<Unit> {
    override fun invoke() {
        viewModel.resetPredictiveBackState()
    }
}
