/*
 * Serializable record of a count and four millisecond durations, which summary() renders as one
 * line of key=value pairs.
 */
package unnamed

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galtaria.mfbyy.data.diagnostics.ReportTiming")
data class ReportTiming(
    val count: Long,
    val minMs: Double,
    val avgMs: Double,
    val maxMs: Double,
    val lastMs: Double
) {
    /**
     * Locale.ROOT keeps a decimal point in every locale, so 12.34 becomes "12.3".
     */
    fun formatMs(value: Double): String = String.format(Locale.ROOT, "%.1f", value)

    fun summary(): String {
        return "n=${count} min=${formatMs(minMs)} avg=${formatMs(avgMs)} max=${formatMs(maxMs)} last=${formatMs(lastMs)}"
    }
}
