/*
 * Sorts Songs by the delegate first and by id only when the delegate returns zero, which makes the
 * order deterministic.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

internal class SongIdTieBreakComparator(
    private val delegate: Comparator<Song>
) : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int {
        val primary = delegate.compare(a, b)
        if (primary != 0) return primary
        return compareValues(a.id, b.id)
    }
}
