/*
 * Orders songs by artist name case-insensitively, comparing lowercase copies of both names.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

internal class ArtistComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int {
        return compareValues(a.artist.lowercase(), b.artist.lowercase())
    }
}
