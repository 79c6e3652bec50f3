/*
 * Orders songs alphabetically by title, case-insensitively, by comparing lowercase copies of both
 * titles.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song
import java.util.Comparator

internal class TitleComparator : Comparator<Song> {
    override fun compare(a: Song, b: Song): Int {
        return compareValues(a.title.lowercase(), b.title.lowercase())
    }
}
