package unnamed

/** The sidecar lyrics files looked for beside a song, in order of preference. */
object LyricsFormats {
    fun extensions(): List<String> = listOf("lrc", "ttml", "txt")
}
