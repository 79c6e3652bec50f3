/*
 * Suspend callable that builds an AlbumKey from a query and a search type.
 */
package unnamed

class SearchQueryLambda : suspend (String, PlayerViewModel.SearchType) -> AlbumKey {
    override suspend fun invoke(query: String, type: PlayerViewModel.SearchType): AlbumKey {
        return AlbumKey.create(query, type)
    }
}
