/*
 * Orders file entries by the wrapped comparator, using case-insensitive name only to break its
 * ties.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

class FolderNameTieComparator(val comparator: Comparator<FileEntry>) :
    Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) return primary
        // Without lowercasing, "Zed" would precede "apple" because uppercase letters sort first.
        return compareValues<String>(
            a.name.lowercase(Locale.ROOT),
            b.name.lowercase(Locale.ROOT)
        )
    }
}
