package unnamed

/**
 * Defaults describe an idle state: no genre, no songs, artist sort, nothing loading, no error.
 */
data class GenreDetailUiState(
    val genre: Genre? = null,
    val songs: List<SongEntity2> = emptyList(),
    val sortedSongs: List<SongEntity2> = emptyList(),
    val displaySections: List<Any> = emptyList(),
    val flattenedItems: List<Any> = emptyList(),
    val sortOption: SortOption = SortOption.ARTIST,
    val isLoadingGenreName: Boolean = false,
    val isLoadingSongs: Boolean = false,
    val error: String? = null
)
