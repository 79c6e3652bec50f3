/*
 * Wraps another album comparator and breaks its ties by album id, so albums whose primary keys
 * match still get a fixed order.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import java.util.Comparator

class AlbumIdTieBreakComparator(
    private val fallback: Comparator<Album>
) : Comparator<Album> {
    override fun compare(left: Album, right: Album): Int {
        val primary = fallback.compare(left, right)
        if (primary != 0) {
            return primary
        }
        return compareValues(left.id, right.id)
    }
}
