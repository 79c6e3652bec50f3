/*
 * Holds transfer settings; by default every flag is on and the buffer size is 4.
 */
package unnamed

data class TransferOptions(
    val isEnabled: Boolean = true,
    val allowRetry: Boolean = true,
    val logEvents: Boolean = true,
    val bufferSize: Int = 4,
    val performanceMode: PerformanceMode = PerformanceMode.RESPECT_PERFORMANCE
)
