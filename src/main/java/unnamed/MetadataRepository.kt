package unnamed

/** Online metadata for the library's songs, through [metadataApi]. */
class MetadataRepository(private val metadataApi: MetadataApi, private val musicDao: MusicDao) {
    /**
     * The artist's picture URL: the stored one, else the picture of the first track Deezer finds by
     * the artist's [name], stored in the artist's row ([trackCount] songs when the row is new); null
     * when there is none or the lookup fails.
     */
    suspend fun getArtistImageUrl(artistId: Long, name: String, trackCount: Int): String? = try {
        val stored = musicDao.getArtist(artistId)
        stored?.imageUrl ?: metadataApi.searchTracks("artist:\"$name\"").data
            .firstOrNull { it.artist?.name.equals(name, ignoreCase = true) }?.artist?.pictureMedium
            ?.also { musicDao.upsertArtist((stored ?: ArtistEntity(artistId, name, trackCount)).copy(imageUrl = it)) }
    } catch (e: Exception) {
        null
    }
}
