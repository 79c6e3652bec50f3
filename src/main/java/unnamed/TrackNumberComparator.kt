/*
 * Orders songs by ascending track number using compareValues natural ordering.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

class TrackNumberComparator : Comparator<Song> {
   override fun compare(s1: Song, s2: Song): Int {
      return compareValues(s1.trackNumber, s2.trackNumber)
   }
}
