/*
 * Orders file entries by ascending totalSubFolderCount; equal counts compare as 0.
 */
package unnamed

import java.util.Comparator

class FolderSubFolderCountComparator : Comparator<FileEntry> {
    override fun compare(a: FileEntry, b: FileEntry): Int {
        return compareValues<Int>(a.totalSubFolderCount, b.totalSubFolderCount)
    }
}
