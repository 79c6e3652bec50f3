/*
 * Orders file entries by the wrapped comparator, then by lowercased name when it returns zero.
 */
package unnamed

import java.util.Comparator
import java.util.Locale

class FolderNameComparator2(val comparator: Comparator<FileEntry>) : Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) return primary
        var left = a.name

        left = left.lowercase(Locale.ROOT)
        var right = b.name

        right = right.lowercase(Locale.ROOT)
        // Names that differ only in case, such as "Music" and "music", compare as 0 here.
        return compareValues<String>(left, right)
    }
}
