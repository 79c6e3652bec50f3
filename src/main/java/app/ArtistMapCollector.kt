/*
 * Wraps an Artist? collector so each untyped value is cast to ArtistEntity?, converted with
 * toArtist and forwarded to it.
 */
package app

import com.galtaria.mfbyy.data.model.Artist
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ArtistEntity

class ArtistMapCollector(
    private val collector: FlowCollector<Artist?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null value passes through as null, and a non-null value that is not an ArtistEntity
        // throws ClassCastException.
        collector.emit((value as ArtistEntity?)?.toArtist())
    }
}
