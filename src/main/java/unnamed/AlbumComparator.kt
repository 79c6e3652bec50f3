/*
 * Orders songs by album name case-insensitively, comparing lowercase copies of both names.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

internal class AlbumComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int {
        return compareValues(a.album.lowercase(), b.album.lowercase())
    }
}
