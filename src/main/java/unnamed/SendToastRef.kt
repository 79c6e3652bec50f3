/*
 * Function object that sends a message as a toast through the view model; invoke delegates to
 * dispatchToast.
 */
package unnamed

class SendToastRef(
    private val viewModel: PlayerViewModel2
) : (String) -> Unit {
    override fun invoke(message: String) {
        dispatchToast(message)
    }

    fun dispatchToast(message: String) {
        viewModel.sendToast(message)
    }
}
