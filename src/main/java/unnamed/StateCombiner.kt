/*
 * Packs five sort options into one snapshot in the fixed order song, album, artist, folder,
 * favorites.
 */
package unnamed

class StateCombiner :
    suspend (SortOption, SortOption, SortOption, SortOption, SortOption) -> SortOptionsSnapshot {
    override suspend fun invoke(
        song: SortOption,
        album: SortOption,
        artist: SortOption,
        folder: SortOption,
        favorites: SortOption
    ): SortOptionsSnapshot {
        return SortOptionsSnapshot(song, album, artist, folder, favorites)
    }
}
