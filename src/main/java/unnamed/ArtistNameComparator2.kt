/*
 * Orders artists by the wrapped comparator, breaking its ties by name without regard to case.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Artist

import java.util.Comparator
import java.util.Locale

class ArtistNameComparator2(val comparator: Comparator<Artist>) : Comparator<Artist> {
    override fun compare(a: Artist, b: Artist): Int {
        val primary = comparator.compare(a, b)
        if (primary != 0) {
            return primary
        }
        // Locale.ROOT keeps lowercasing independent of the device's default locale, so ties order
        // the same everywhere.
        return compareValues<String>(
            a.name.lowercase(Locale.ROOT),
            b.name.lowercase(Locale.ROOT)
        )
    }
}
