/*
 * Wraps another SongItem comparator and breaks its ties by id, so a zero result means equal ids.
 */
package unnamed

import java.util.Comparator

internal class IdFallbackComparator(
    private val delegate: Comparator<SongItem>
) : Comparator<SongItem> {
    override fun compare(a: SongItem, b: SongItem): Int {
        val primary = delegate.compare(a, b)
        if (primary != 0) return primary
        return compareValues(a.id, b.id)
    }
}
