/*
 * Sorts albums newest first: the arguments are swapped, so a larger dateAdded comes earlier.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlin.comparisons.compareValues as compareNullable

class AlbumDateAddedComparator : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int = compareNullable(b.dateAdded, a.dateAdded)
}
