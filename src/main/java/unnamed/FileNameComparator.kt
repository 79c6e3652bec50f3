/*
 * Orders file entries by lowercased name in reverse, so "b.mp3" precedes "A.mp3".
 */
package unnamed

import kotlin.comparisons.compareValues as compareNullable

class FileNameComparator : Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int =
        compareNullable(b.name.lowercase(), a.name.lowercase())
}
