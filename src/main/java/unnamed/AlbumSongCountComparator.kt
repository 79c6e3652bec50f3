/*
 * Swaps the operands of compareValues to sort in descending order; equal song counts return zero
 * and stay tied.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Album
import java.util.Comparator

// Highest song count first.
class AlbumSongCountComparator : Comparator<Album> {
    override fun compare(
        left: Album,
        right: Album
    ): Int = compareValues(right.songCount, left.songCount)
}
