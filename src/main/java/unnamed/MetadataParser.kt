package unnamed

/** Lyrics from a file's tag properties (TagLib's names): the first non-blank lyrics field, parsed. */
object MetadataParser {
    fun parse(properties: Map<String, Array<String>>?): Lyrics? {
        val text = listOf("LYRICS", "UNSYNCEDLYRICS", "SYNCEDLYRICS")
            .firstNotNullOfOrNull { key -> properties?.get(key)?.firstOrNull { it.isNotBlank() } }
            ?: return null
        return LrcParser.parseLyrics(text).takeIf { it.plain.isNotEmpty() || !it.synced.isNullOrEmpty() }
    }
}
