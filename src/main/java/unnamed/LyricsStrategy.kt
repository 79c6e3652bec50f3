package unnamed

/** One way of asking LRCLIB for a song's lyrics. */
class LyricsStrategy(private val name: String, private val block: suspend () -> Array<LyricsLine>) {
    fun name(): String = name

    suspend fun fetchBlock(): Array<LyricsLine> = block()
}

/** The results one strategy found (empty when it failed). */
data class StrategyResult(val name: String, val lines: List<LyricsLine>) {
    /** Set on the batch the parallel search took. */
    var done = false
        private set

    fun items(): List<LyricsLine> = lines

    fun markDone() {
        done = true
    }
}
