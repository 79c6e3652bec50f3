package unnamed

import kotlinx.serialization.Serializable

/** One timed word of a synced line; [hasSpace] tells whether a space goes before it. */
@Serializable
data class LyricWord(val time: Int, val word: String, val hasSpace: Boolean = true)
