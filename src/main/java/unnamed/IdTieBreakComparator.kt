/*
 * Applies the delegate comparator first and, only when it reports a tie of zero, orders the
 * SongItems by id.
 */
package unnamed

import java.util.Comparator

internal class IdTieBreakComparator(
    private val delegate: Comparator<SongItem>
) : Comparator<SongItem> {
    override fun compare(a: SongItem, b: SongItem): Int {
        val compared = delegate.compare(a, b)
        if (compared != 0) return compared
        return compareValues(a.id, b.id)
    }
}
