package unnamed

import com.galtaria.mfbyy.data.model.Playlist

/**
 * Defaults describe an empty library before anything loads. The songs sort option and the default
 * order mode both start at TITLE, so a fresh state begins with them in agreement.
 */
data class PlaylistUiState(
    // General Library State
    val playlists: List<Playlist> = emptyList(),
    val showTelegramCloudPlaylists: Boolean = true,
    val telegramTopicDisplayMode: TelegramTopicDisplayMode = TelegramTopicDisplayMode.CHANNELS_AND_TOPICS,
    // State for one Playlist screen
    val currentPlaylistSongs: List<SongItem> = emptyList(), 
    val currentPlaylistDetails: Playlist? = null,
    val availableSongs: List<SongItem> = emptyList(),
    val areAvailableSongsLoading: Boolean = false,
    val isLoading: Boolean = false,
    val playlistNotFound: Boolean = false,
    // -- Sort options and order modes
    val currentPlaylistSortOption: SortOption = SortOption.DEFAULT,
    val currentPlaylistSongsSortOption: SortOption = SortOption.TITLE,
    val playlistSongsOrderMode: PlaylistOrderMode = PlaylistOrderMode.SortedOrderMode(SortOption.TITLE),
    val playlistOrderModes: Map<String, PlaylistOrderMode> = emptyMap(),
    // AI Generation State
    val isAiGenerating: Boolean = false,
    val aiGenerationError: String? = null
)
