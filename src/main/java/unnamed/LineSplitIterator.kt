/*
 * Splits a character sequence into lines lazily, treating \n, \r and \r\n as separators and
 * leaving them out of the returned strings. hasNext finds the next separator and caches where it
 * is, using state 0 for not yet scanned, 1 for ready and 2 for finished. next takes that cached
 * line and resets the state to 0, so repeated hasNext calls do not scan again.
 */
package unnamed

class LineSplitIterator(val input: CharSequence) : Iterator<String> {
    private var nextEnd: Int = 0
    private var state: Int = 0
    private var nextSeparatorLength: Int = 0
    private var nextStart: Int = 0

    override fun hasNext(): Boolean {
        when(state) {
            1 -> {
                return true
            }
            2 -> {
                return false
            }
            else -> {
                // A negative length means the last line reached the end of the input, so iteration
                // stops. For example, "a\n" gives "a" and then "", and an empty input gives one
                // empty line.
                if (nextSeparatorLength < 0) {
                    state = 2
                    return false
                }
                // Without a further separator the last line runs to the end of the input
                var separatorStart: Int = input.length
                var separatorLength: Int
                var i: Int = nextStart
                val size: Int = input.length
                while (true) {
                    if (i >= size) {
                        separatorLength = -1
                        break
                    } else {
                        val c: Char = input[i]
                        if (c == '\n' || c == '\r') {
                            separatorStart = i
                            // \r followed by \n is one two-character separator, so "a\r\nb" gives
                            // "a" and then "b", with no empty line between them.
                            separatorLength = if (c == '\r' && (i + 1) < input.length && input[i + 1] == '\n') {
                                2
                            } else {
                                1
                            }
                            break
                        } else {
                            i++
                            continue
                        }
                    }
                }
                state = 1
                nextSeparatorLength = separatorLength
                nextEnd = separatorStart
                return true
            }
        }
    }

    override fun next(): String {
        if (!hasNext()) {
            IteratorErrors.throwNoSuchElement()
        }
        state = 0
        val start = nextStart
        val nextFound = nextEnd
        nextStart = nextFound + nextSeparatorLength
        return input.substring(start, nextFound)
    }

    companion object
}
