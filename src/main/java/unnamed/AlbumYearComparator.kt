/*
 * Sorts albums by ascending year, earliest first, with no further tie-break.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlin.comparisons.compareValues as compareNullable

class AlbumYearComparator : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int = compareNullable(a.year, b.year)
}
