/*
 * Serializable lyric line holding a time, its text, and optional per-word, translation and
 * romanization data.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galtaria.mfbyy.data.model.SyncedLine")
data class SyncedLine(
    val time: Int,
    val line: String,
    val words: List<LyricWord>? = null,
    val translation: String? = null,
    val romanization: String? = null,
)
