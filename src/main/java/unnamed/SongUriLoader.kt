/*
 * After a 220 ms wait, resets the view model's theme and locks it to the given URI, unless the
 * current song is already the themed one. It then records that song as themed.
 */
package unnamed

import android.net.Uri

import kotlinx.coroutines.delay

class SongUriLoader(
    private val viewModel: PlayerViewModel2,
    private val uriString: String?
) {
    suspend operator fun invoke() {
        delay(220)
        val song = viewModel.uiState.value.song
        val songId = song?.id
        // Returns early only when the current song already holds the theme; with no song or a null
        // id it always proceeds.
        if (songId != null && songId == PlayerViewModel2.accessThemedSongId(viewModel)) return
        PlayerViewModel2.accessResetTheme(viewModel)
        if (uriString != null) {
            val uri = Uri.parse(uriString)
            if (uri != null) viewModel.themeStateHolder.lock(uri, uriString)
        }
        // Recorded last, so a later call for the same song returns at the early check.
        if (songId != null) PlayerViewModel2.accessSetThemedSongId(viewModel, songId)
    }
}
