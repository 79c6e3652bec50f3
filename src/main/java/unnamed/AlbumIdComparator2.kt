/*
 * Orders albums by the wrapped comparator, falling back to ascending album id when it reports a
 * tie.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album

import java.util.Comparator

class AlbumIdComparator2(val comparator: Comparator<Album>) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) {
            return primary
        }
        return compareValues(a.id, b.id)
    }
}
