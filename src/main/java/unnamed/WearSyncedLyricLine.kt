/*
 * Holds one lyric line with its millisecond timestamp and optional translation and romanization,
 * serializable under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.app.shared.WearSyncedLyricLine")
data class WearSyncedLyricLine(
    val timeMs: Int,
    val line: String,
    val translation: String? = null,
    val romanization: String? = null
)
