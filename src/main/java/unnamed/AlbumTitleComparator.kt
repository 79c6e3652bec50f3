/*
 * Orders albums by the wrapped comparator, then on a tie by lowercased title, so "apple" precedes
 * "Zoo", unlike plain String order.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlin.comparisons.compareValues as compareNullable

class AlbumTitleComparator(
    private val comparator: Comparator<Any?>
) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        return comparator.compare(a, b).takeIf { it != 0 }
            ?: compareNullable(a.title.lowercase(), b.title.lowercase())
    }
}
