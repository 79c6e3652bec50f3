package unnamed

/** A search's key (SearchQueryLambda): its query and what it looks for. */
data class AlbumKey(val query: String, val type: PlayerViewModel.SearchType) {
    companion object {
        fun create(query: String, type: PlayerViewModel.SearchType) = AlbumKey(query, type)
    }
}
