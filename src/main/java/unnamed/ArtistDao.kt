package unnamed

/**
 * A DAO of PixelPlayDatabase over the artists table.
 */
interface ArtistDao {
    suspend fun getArtist(id: Long): ArtistEntity?

    /** Stores [artist], over the stored row of its id. */
    suspend fun upsertArtist(artist: ArtistEntity)

    /** The stored artists that have a fetched or a picked picture. */
    suspend fun getArtistsWithImages(): List<ArtistEntity>
}
