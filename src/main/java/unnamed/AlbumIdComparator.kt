/*
 * Defers to the wrapped comparator; when that returns 0, albums fall back to ascending id order.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import kotlin.comparisons.compareValues as compareNullable

class AlbumIdComparator(
    private val comparator: Comparator<Any?>
) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        return comparator.compare(a, b).takeIf { it != 0 } ?: compareNullable(a.id, b.id)
    }
}
