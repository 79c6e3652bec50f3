/*
 * Builds a QueueLoadResult from a cast snapshot: the receiver's queue items resolved to songs
 * through their songId, else the snapshot's fallback songs, plus the current item's song id and
 * the snapshot position.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

fun queueSongsLoader(
    snapshot: CastPlaybackController.CastSnapshot,
    playback: CastPlaybackController,
    queueItemId: Int?
): CastPlaybackController.QueueLoadResult {
    val mediaQueueItems = snapshot.status()?.queueItems
    // Songs of the receiver's queue, resolved by the songId stored in each item's custom data
    val idOfSong = if (
        snapshot.status() != null &&
        !mediaQueueItems.isNullOrEmpty()
    ) {
        mediaQueueItems.mapNotNull { item ->
            val id = item.customData?.optString("songId") ?: return@mapNotNull null
            songMapSupplier(playback)?.invoke()?.get(id)
        }
    } else {
        null
    }

    val queueSongs = idOfSong ?: snapshot.fallbackSongs()

    // If no queue item resolved to a song, the empty list also falls back to the snapshot's songs.
    val safeSongs = queueSongs.ifEmpty { snapshot.fallbackSongs() }

    val songsMap = songMapSupplier(playback)?.invoke() ?: emptyMap<String, Song>()
    // Songs missing from the map are dropped, and a null supplier leaves the list empty.
    return CastPlaybackController.QueueLoadResult(safeSongs.mapNotNull {
        songsMap[it.id]
    }, snapshot.status()?.getQueueItemById(queueItemId ?: 0)
        ?.customData?.optString("songId") ?: snapshot.fallbackSongId(), snapshot.position()
    )
}
