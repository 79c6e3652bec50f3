package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Defaults describe an empty library before anything loads. The songs sort option and the default
 * order mode both start at TITLE, so a fresh state begins with them in agreement.
 */
data class PlaylistUiState(
    // General Library State
    val playlists: List<SongItem> = emptyList(),
    // The playlists in the chosen order (currentPlaylistSortOption)
    val shebas: List<SongItem> = emptyList(),
    val showTelegramCloudPlaylists: Boolean = true,
    val telegramTopicDisplayMode: TelegramTopicDisplayMode = TelegramTopicDisplayMode.CHANNELS_AND_TOPICS,
    // State for one Playlist screen
    val currentPlaylistSongs: List<Song> = emptyList(), 
    val currentPlaylist: SongItem? = null,
    val availableSongs: List<Song> = emptyList(),
    // Every song of the library, for adding songs to the playlist
    val filteredSongs: List<Song> = emptyList(),
    val areAvailableSongsLoading: Boolean = false,
    val isLoading: Boolean = false,
    val playlistNotFound: Boolean = false,
    val error: String? = null,
    val names: Map<String, String> = emptyMap(),
    // -- Sort options and order modes
    val currentPlaylistSortOption: SortOption = SortOption.DEFAULT,
    val currentPlaylistSongsSortOption: SortOption = SortOption.TITLE,
    val playlistSongsOrderMode: PlaylistOrderMode = PlaylistOrderMode.SortedOrderMode(SortOption.TITLE),
    val playlistOrderModes: Map<String, PlaylistOrderMode> = emptyMap(),
    // AI Generation State
    val isAiGenerating: Boolean = false,
    val aiGenerationError: String? = null
)
