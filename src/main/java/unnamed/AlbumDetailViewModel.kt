/*
 * Exposes album detail screen state as a StateFlow, loading from MusicRepository the album named
 * by the "albumId" SavedStateHandle argument. init checks the id and sets an error, without
 * loading, when it is missing or not numeric. loadAlbum combines the album and song flows and
 * replaces the whole state on each emission, while update overwrites only the songs.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AlbumDetailViewModel(
    private val context: Context,
    private val musicRepository: MusicRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _uiState = MutableStateFlow(AlbumDetailUiState())
    val uiState: StateFlow<AlbumDetailUiState> = _uiState.asStateFlow()

    init {
        // The argument is read as a String and parsed, so "12" loads album 12 while "abc" sets the
        // invalid-id error.
        val albumIdArgument = savedStateHandle.get<String>("albumId")
        if (albumIdArgument != null) {
            val albumId = albumIdArgument.toLongOrNull()
            if (albumId != null) {
                loadAlbum(albumId)
            } else {
                _uiState.update { it.copy(isLoading = false, error = context.getString(R.string.album_detail_invalid_id)) }
            }
        } else {
            _uiState.update { it.copy(isLoading = false, error = context.getString(R.string.album_detail_id_not_found)) }
        }
    }

    fun loadAlbum(albumId: Long) {
        viewModelScope.launch {
            // Clears any earlier error and shows loading until the first combined emission
            // arrives.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                combine(
                    musicRepository.getAlbumFlow(albumId),
                    musicRepository.getSongsFlow(albumId)
                ) { album, songs ->
                    if (album != null) {
                        // A missing disc number counts as disc 1 and tracks numbered zero or less
                        // sort last, so tracks 0, 2, 1 on one disc order as 1, 2, 0, with ties
                        // broken by lowercase title.
                        val sortedSongs = songs.sortedWith(compareBy(
                            { it.discNumber ?: 1 },
                            { if (it.trackNumber > 0) it.trackNumber else Int.MAX_VALUE },
                            { it.title.lowercase() }
                        ))
                        AlbumDetailUiState(album = album, songs = sortedSongs, isLoading = false)
                    } else {
                        // A null album replaces the whole state, dropping any songs shown before.
                        AlbumDetailUiState(isLoading = false, error = context.getString(R.string.album_detail_not_found))
                    }
                }
                    .catch { e ->
                        emit(AlbumDetailUiState(isLoading = false, error = context.getString(R.string.album_detail_error_loading_album, e.localizedMessage ?: "")))
                    }
                    .collect { state ->
                        _uiState.value = state
                    }
            } catch (e: Exception) {
                // Unlike the flow's catch, this keeps the current album and songs and only sets
                // the error.
                _uiState.update {
                    it.copy(isLoading = false, error = context.getString(R.string.album_detail_error_loading_album, e.localizedMessage ?: ""))
                }
            }
        }
    }

    /**
     * A later emission from the collection in loadAlbum overwrites this list.
     */
    fun update(songs: List<Song>) {
        _uiState.update { it.copy(songs = songs, isLoading = false) }
    }
}
