/*
 * Maps each media item to a song through the view model's lookup, dropping any item it cannot
 * resolve.
 */
package unnamed

import androidx.media3.common.MediaItem
import com.galtaria.mfbyy.data.model.Song

suspend fun collectSongs(
    mediaItems: List<MediaItem>,
    viewModel: PlayerViewModel,
    songsById: Map<String, Song>
): List<Song> {
    val songs = mediaItems.mapNotNull { item ->
        viewModel.findSong(item, songsById)
    }
    
    return songs
}
