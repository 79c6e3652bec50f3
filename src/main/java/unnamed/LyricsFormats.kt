package unnamed

/** The sidecar lyrics files looked for beside a song, in order of preference. */
object LyricsFormats {
    fun extensions(): List<String> = listOf("lrc", "ttml", "txt")

    /** One stored line holds no line break: each run of them becomes one space, and the ends are trimmed. */
    fun sanitizeLyricsLineForStorage(line: String): String = line.replace(Regex("[\\r\\n]+"), " ").trim()
}
