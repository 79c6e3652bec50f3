package unnamed

/** Parsed lyrics: the plain lines, the synced lines (null when unsynced), and whether they came from LRC. */
data class ParsedLyrics(
    val plain: List<String>,
    val synced: List<SyncedLine>? = null,
    val isLrc: Boolean = true,
)

/** The lyrics a song holds are the parser's result. */
typealias Lyrics = ParsedLyrics
