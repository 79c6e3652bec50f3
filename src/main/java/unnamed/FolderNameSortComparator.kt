/*
 * Sorts file entries by the wrapped comparator and, on a tie, by name ignoring case.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

class FolderNameSortComparator(val comparator: Comparator<FileEntry>) :
    Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) return primary
        // Example: "Rock" and "rock" both lower to "rock" and return 0.
        return compareValues<String>(
            a.name.lowercase(Locale.ROOT),
            b.name.lowercase(Locale.ROOT)
        )
    }
}
