package unnamed

/**
 * Settings read together from their flows: the lyrics view's four (karaoke, autoScroll, pip,
 * style), or the settings screen's thirteen.
 */
data class SettingsSnapshot(
    val karaoke: Boolean = false,
    val autoScroll: Boolean = false,
    val pip: String = "",
    val style: String = "",
    val enabled: Boolean = false,
    val mode: String = "",
    val apiKey: String = "",
    val baseUrl: PaletteStyle = PaletteStyle.defaultStyle(),
    val palette: Int = 0,
    val maxEntries: Boolean = false,
    val streaming: Int = 0,
    val language: String = "",
    val verbose: Boolean = false,
    val systemPrompt: String = "",
    val prompt: String = "",
    val modelName: String = "",
    val debug: Boolean = false
)
