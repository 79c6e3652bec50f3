/*
 * Applies the wrapped FileEntry comparator first and orders by path only when it returns zero, so
 * entries with equal primary keys fall back to path order.
 */
package unnamed

import java.util.Comparator

class TrackPathTieBreakComparator(
    private val fallback: Comparator<FileEntry>
) : Comparator<FileEntry> {
    override fun compare(left: FileEntry, right: FileEntry): Int {
        val primary = fallback.compare(left, right)
        if (primary != 0) {
            return primary
        }
        return compareValues(left.path, right.path)
    }
}
