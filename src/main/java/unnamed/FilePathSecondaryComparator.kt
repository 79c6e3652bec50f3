package unnamed

import kotlin.comparisons.compareValues as compareNullable

/**
 * Keeps the wrapped comparator's order and settles its ties by path, compared exactly as stored,
 * case included.
 */
class FilePathSecondaryComparator(
    private val comparator: Comparator<Any?>
) : Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        return comparator.compare(a, b).takeIf { it != 0 } ?: compareNullable(a.path, b.path)
    }
}
