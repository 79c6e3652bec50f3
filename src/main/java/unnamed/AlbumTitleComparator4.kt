/*
 * Orders albums by the wrapped comparator first, then by title compared without regard to case.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album

import java.util.Comparator
import java.util.Locale

class AlbumTitleComparator4(val comparator: Comparator<Album>) :
    Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) return primary
        // Locale.ROOT lowercasing makes "Abbey" and "abbey" tie on any device locale.
        return compareValues<String>(
            a.title.lowercase(Locale.ROOT),
            b.title.lowercase(Locale.ROOT)
        )
    }
}
