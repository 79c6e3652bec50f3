/*
 * Turns TTML into LRC text. Each <p> with a begin attribute has that clock turned into
 * milliseconds by clockMillis, loses its inner tags and three entities, and is printed with a
 * timestamp. Paragraphs whose clock does not parse are skipped.
 */
package unnamed

/** TTML lyrics to LRC: each timed <p> becomes one "[mm:ss.xx]text" line; null when none is timed. */
object TagStripper {
    private val P_REGEX = Regex("<p[^>]*\\bbegin=\"([^\"]+)\"[^>]*>(.*?)</p>", RegexOption.DOT_MATCHES_ALL)
    private val TAG_REGEX = Regex("<[^>]+>")

    fun strip(ttml: String): String? {
        val lines = P_REGEX.findAll(ttml).mapNotNull { m ->
            val ms = clockMillis(m.groupValues[1]) ?: return@mapNotNull null
            val text = m.groupValues[2].replace(TAG_REGEX, "").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").trim()
            "[%02d:%02d.%02d]%s".format(ms / 60_000, ms / 1000 % 60, ms % 1000 / 10, text)
        }.toList()
        return lines.takeIf { it.isNotEmpty() }?.joinToString("\n")
    }

    /** "hh:mm:ss.fff", "mm:ss.fff" or "12.5s". */
    private fun clockMillis(value: String): Long? {
        if (value.endsWith("s")) return value.dropLast(1).toDoubleOrNull()?.let { (it * 1000).toLong() }
        val parts = value.split(':')
        var seconds = 0.0
        // Each colon part multiplies the running total by 60, so "01:02:03.5" gives
        // (1*60+2)*60+3.5 = 3723.5 s, printed as [62:03.50] because minutes are never folded into
        // hours.
        for (part in parts) seconds = seconds * 60 + (part.toDoubleOrNull() ?: return null)
        return (seconds * 1000).toLong()
    }
}
