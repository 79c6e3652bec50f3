/*
 * Serializable lyrics holder with plain and synced lines, both empty by default.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class WearLyrics(
    val plain: List<String> = emptyList(),
    val synced: List<WearSyncedLyricLine> = emptyList(),
) {
    fun hasContent(): Boolean = plain.isNotEmpty() || synced.isNotEmpty()
}
