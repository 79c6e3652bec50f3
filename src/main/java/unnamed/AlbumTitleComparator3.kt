/*
 * Passes right before left to compareValues to get descending order; titles that are equal after
 * lowercasing compare as zero.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import java.util.Comparator

// Case-insensitive title order, Z to A.
class AlbumTitleComparator3 : Comparator<Album> {
    override fun compare(
        left: Album,
        right: Album
    ): Int = compareValues(
        right.title.lowercase(),
        left.title.lowercase()
    )
}
