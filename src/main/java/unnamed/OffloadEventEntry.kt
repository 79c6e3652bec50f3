/*
 * Serializable record of an elapsed-realtime millisecond timestamp and a reason.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class OffloadEventEntry(
    val elapsedRealtimeMs: Long,
    val reason: String,
)
