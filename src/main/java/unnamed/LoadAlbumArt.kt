/*
 * Hands the settings store a song's parsed album-art URI (null when the song has none) together
 * with the art string of the song currently held in playback state.
 */
package unnamed

import android.net.Uri
import com.galtaria.mfbyy.data.model.Song

suspend fun loadAlbumArt(song: Song, viewModel: PlayerViewModel) {
    val artUri = song.albumArtUriString?.let { Uri.parse(it) }
    val oldSong = viewModel.playbackStore.playbackStateFlow.value.song
    viewModel.settingsStore.extractFromUri(artUri, oldSong?.albumArtUriString)
}
