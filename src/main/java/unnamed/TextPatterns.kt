package unnamed

/**
 * The control-character pattern also matches DEL and matches one character per hit.
 */
class TextPatterns {
    companion object {
        const val UNSET: Int = 0

        // Control characters other than tab, line feed and carriage return
        val CONTROL_CHARS: Regex = Regex("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F]")
    }
}
