package unnamed

/** Whether the queue button is shown. */
data class QueueState(private val queueVisible: Boolean = false) {
    fun isQueueVisible(): Boolean = queueVisible
}
