package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable diagnostics event entry.
 *
 * @param elapsedRealtimeMs Event timestamp in elapsed realtime milliseconds.
 * @param type Event type.
 * @param name Event name.
 * @param details Optional event details.
 */
@Serializable
@SerialName("com.galtaria.mfbyy.data.diagnostics.AdvancedDiagnosticEventEntry")
data class AdvancedDiagnosticEventEntry(
    val elapsedRealtimeMs: Long,
    val type: String,
    val name: String,
    val details: Map<String, String> = emptyMap()
)
