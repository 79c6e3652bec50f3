/*
 * Puts artists with more songs first by comparing b's songCount against a's.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Artist
import kotlin.comparisons.compareValues as compareNullable

class ArtistSongCountComparator : Comparator<Artist> {
    override fun compare(a: Artist, b: Artist): Int = compareNullable(b.songCount, a.songCount)
}
