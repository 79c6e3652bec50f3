/*
 * Orders synced lines by ascending time, used before same-time merging in parseLyrics.
 */
package unnamed

class TimeComparator : Comparator<SyncedLine> {
    override fun compare(a: SyncedLine, b: SyncedLine): Int {
        return compareValues(a.time, b.time)
    }
}
