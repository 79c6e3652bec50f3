/*
 * Keeps the delegate's order and, when it returns zero, falls back to case-insensitive title
 * order. Songs whose lowercase titles match still tie.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

internal class TitleFallbackComparator(
    private val delegate: Comparator<Song>
) : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int {
        val primary = delegate.compare(a, b)
        if (primary != 0) return primary
        return compareValues(a.title.lowercase(), b.title.lowercase())
    }
}
