/*
 * Turns a load result into queue state that starts at the song matching the result's id, or at
 * index 0 when no song matches.
 */
package unnamed

fun songQueueLoader(result: CastPlaybackController.QueueLoadResult): CastPlaybackController.QueueState {
    val songs = result.songs()
    val songId = result.songId()
    val startIndex = maxOf(songs.indexOfFirst { it.id == songId }, 0)
    val mediaItems = songs.map { MediaItemMapper.toMediaItem(it) }
    return CastPlaybackController.QueueState(startIndex, mediaItems, songs.getOrNull(startIndex))
}
