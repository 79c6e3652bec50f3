/*
 * Serializable value describing one library entry.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * Defaulted fields may be absent when decoding.
 */
@Serializable
data class WearLibraryItem(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val type: String,
    val canSaveToWatch: Boolean = false
)
