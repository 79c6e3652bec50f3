/*
 * Immutable per-request transfer snapshot with a derived completion fraction.
 */
package unnamed

data class PhoneWatchTransferState(
    val requestId: String,
    val songId: String,
    val songTitle: String = "",
    val bytesTransferred: Long = 0L,
    val totalBytes: Long = 0L,
    val status: String = "transferring",
    val error: String? = null,
    val updatedAtMillis: Long = System.currentTimeMillis()
) {
    /**
     * Yields 0 when totalBytes is 0; otherwise the ratio is clamped, so 150 of 100 bytes gives
     * 1.0.
     */
    val progress: Float get() = if (totalBytes > 0)
        (bytesTransferred.toFloat() / totalBytes.toFloat()).coerceIn(0f, 1f)
    else 0f
}
