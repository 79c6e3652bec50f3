package unnamed

/**
 * A sort order of a library list, saved under [storageKey]. The companion lists hold the orders
 * each list offers, its default first.
 */
enum class SortOption {
    SongsDefault, SongsOrder2,
    AlbumsDefault, AlbumsOrder2, AlbumsOrder3, AlbumsOrder4, AlbumsOrder5, AlbumsOrder6, AlbumsOrder7,
    AlbumsOrder8, AlbumsOrder9,
    ArtistsDefault, ArtistsOrder2, ArtistsOrder3, ArtistsOrder4,
    FoldersDefault, FoldersOrder2, FoldersOrder3, FoldersOrder4, FoldersOrder5, FoldersOrder6,
    LikedDefault, LikedOrder2,
    DEFAULT, TITLE, ARTIST, ALBUM;

    val storageKey: String get() = name

    companion object {
        val SONGS = listOf(SongsDefault, SongsOrder2)
        val ALBUMS = listOf(
            AlbumsDefault, AlbumsOrder2, AlbumsOrder3, AlbumsOrder4, AlbumsOrder5, AlbumsOrder6, AlbumsOrder7,
            AlbumsOrder8, AlbumsOrder9
        )
        val ARTISTS = listOf(ArtistsDefault, ArtistsOrder2, ArtistsOrder3, ArtistsOrder4)
        val FOLDERS = listOf(FoldersDefault, FoldersOrder2, FoldersOrder3, FoldersOrder4, FoldersOrder5, FoldersOrder6)
        val LIKED = listOf(LikedDefault, LikedOrder2)
        val PLAYLISTS = listOf(DEFAULT, TITLE)
    }
}
