package unnamed

import java.util.concurrent.ConcurrentHashMap

/** The transfer request ids the watch has asked to cancel. */
class TransferCancellations {
    private val cancelled = ConcurrentHashMap.newKeySet<String>()

    fun cancel(requestId: String) {
        cancelled.add(requestId)
    }

    fun isCancelled(requestId: String): Boolean = requestId in cancelled

    /** True once for a cancelled id, which is then forgotten. */
    fun tryRemove(requestId: String): Boolean = cancelled.remove(requestId)

    fun remove(requestId: String) {
        cancelled.remove(requestId)
    }
}
