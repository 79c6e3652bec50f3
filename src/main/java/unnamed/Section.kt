/*
 * Sealed section types: one flat song list, an artist with albums, or a single album.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Song as AndroidSong

sealed class Section {
    abstract val id: String
    data class FlatList(val songs: List<AndroidSong>) : Section() {
        /**
         * Every FlatList shares this constant id, while the other sections take theirs as a
         * parameter.
         */
        override val id: String = "flat_list"
    }
    data class ArtistSection(override val id: String, val artistName: String, val albums: List<Album>) : Section()
    data class AlbumSection(override val id: String, val album: Album) : Section()
}
