package unnamed

/**
 * A row of album_art_themes: the light and dark schemes made from one album art in one palette
 * style.
 */
data class AlbumArtThemeEntity(
    val albumArtUriString: String,
    val paletteStyle: String,
    val light: StoredColorSchemeValues,
    val dark: StoredColorSchemeValues,
)
