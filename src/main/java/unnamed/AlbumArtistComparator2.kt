/*
 * Compares albums by artist after lowercasing both names, so names that differ only in case return
 * zero and stay tied.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import java.util.Comparator

// Case-insensitive artist order, A to Z.
class AlbumArtistComparator2 : Comparator<Album> {
    override fun compare(
        left: Album,
        right: Album
    ): Int = compareValues(
        left.artist.lowercase(),
        right.artist.lowercase()
    )
}
