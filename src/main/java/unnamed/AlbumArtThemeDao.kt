package unnamed

/**
 * The album-art colour themes, one per art URI and palette style.
 */
interface AlbumArtThemeDao : QueueDao {
    suspend fun insertTheme(entity: AlbumArtThemeEntity)

    suspend fun queryTheme(albumArtUri: String, paletteStyle: String): AlbumArtThemeEntity?

    suspend fun deleteByUris(uris: List<String>)
}
