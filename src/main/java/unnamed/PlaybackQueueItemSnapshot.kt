/*
 * Describes one queue item by media id and URI; all other metadata is optional and defaults to
 * null.
 */
package unnamed

import kotlinx.serialization.Serializable

/**
 * Can be encoded and decoded with kotlinx.serialization.
 */
@Serializable
data class PlaybackQueueItemSnapshot(
    val mediaId: String,
    val uri: String,
    val title: String? = null,
    val artist: String? = null,
    val albumTitle: String? = null,
    val artworkUri: String? = null,
    val durationMs: Long? = null
)
