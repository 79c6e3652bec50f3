package unnamed

/**
 * A DAO of PixelPlayDatabase; the members its users call come with them.
 */
interface AlbumDao {
    /** Drops the album's year and its songs' genre and year. */
    suspend fun clearAlbumMetadata(albumId: Long)
    /** Stores the title, year and artist on the album and its songs, and the genre on its songs. */
    suspend fun replaceAlbumMetadata(albumId: Long, title: String, year: Int, genre: String, artist: String)
    /** Drops the album with its songs. */
    suspend fun deleteAlbum(albumId: Long)
}
