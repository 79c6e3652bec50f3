package unnamed

/**
 * Writes and reads the Navidrome part (source type 5) of the local library.
 */
interface PageLoader {
    suspend fun getNavidromeSongIds(): List<Long>

    /**
     * In one transaction: drops the removed songs, then stores songs and albums (new or changed),
     * and artists and song-artist links not yet stored.
     */
    suspend fun replaceNavidromeSongs(
        songs: List<SongEntity>,
        albums: List<AlbumEntity>,
        artists: List<ArtistEntity>,
        crossRefs: List<SongArtistCrossRef>,
        removedIds: List<Long>,
    )

    suspend fun deleteAllNavidromeSongs()
}
