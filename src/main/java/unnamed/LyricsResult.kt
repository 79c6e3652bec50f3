package unnamed

/** A remote answer: synced lyrics first, then plain ones, then any other text the source gave. */
data class LyricsResult(
    val preferredLyrics: String?,
    val alternateLyrics: String?,
    val fallbackLyrics: String?,
) {
    fun isValid(): Boolean = preferredLyrics != null || alternateLyrics != null || fallbackLyrics != null
}
