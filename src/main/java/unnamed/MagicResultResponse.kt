package unnamed

/** The songs a page query of the library answers (RemoteDataSource.getSongsPage). */
class MagicResultResponse {
    /** One song of such a page: its row in the songs table. */
    data class MagicSong(val row: SongEntity)
}

/** A page's song as the app's Song, for PagingData.map. */
@Suppress("UNCHECKED_CAST")
class PagingMapTransform<T : Any> : suspend (MagicResultResponse.MagicSong) -> T {
    override suspend fun invoke(song: MagicResultResponse.MagicSong): T = AlbumMapper.toDomain(song) as T
}
