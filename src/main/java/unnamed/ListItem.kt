/*
 * Sealed list entries, each wrapping one Artist, Album, Song or unnamed.SongItem, so that a when
 * over them is exhaustive.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.Song

sealed interface ListItem {
    data class ArtistItem(val artist: Artist) : ListItem
    data class AlbumItem(val album: Album) : ListItem
    data class SongItem(val song: Song) : ListItem
    data class PlaylistItem(val playlist: unnamed.SongItem) : ListItem
}
