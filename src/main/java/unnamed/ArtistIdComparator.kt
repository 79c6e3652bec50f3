/*
 * Wraps another comparator for artists; its nonzero result wins, and only a 0 falls back to
 * ascending artist id.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Artist
import kotlin.comparisons.compareValues as compareNullable

class ArtistIdComparator(
    private val comparator: Comparator<Any?>
) : Comparator<Artist> {
    override fun compare(a: Artist, b: Artist): Int {
        return comparator.compare(a, b).takeIf { it != 0 } ?: compareNullable(a.id, b.id)
    }
}
