/*
 * Wraps PlayerViewModel2.sendToast as a (String) -> Unit value, passing each message straight
 * through.
 */
package unnamed

class SendToastReference(
    private val receiver: PlayerViewModel2
) : Function1<String, Unit> {
    override operator fun invoke(p1: String) {
        this.callSendToast(p1)
    }

    fun callSendToast(message: String) {
        receiver.sendToast(message)
    }
}
