package unnamed

import android.net.Uri
import com.galtaria.mfbyy.data.model.Song

/**
 * Passes [song]'s album art URI to [ListRepository.artworkRepository],
 * or nulls when the URI is missing or blank.
 */
suspend fun albumArtLoader(song: Song, listRepository: ListRepository) {
    val uriSt = song.albumArtUriString
    // Blank strings are handled like null, so Uri.parse only gets non-blank text.
    if (uriSt != null && uriSt.isNotBlank()) {
        val artwork = listRepository.artworkRepository
        val uri = Uri.parse(uriSt)
        artwork.extractFromUri(uri, uriSt, false)
    } else {
        val artwork = listRepository.artworkRepository
        // Missing art still calls the repository, with both arguments null.
        artwork.extractFromUri(null, null, false)
    }
}
