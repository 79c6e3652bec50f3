/*
 * Static wrappers over Kotlin's string functions, callable from Java. Several take an int mask and
 * an unread marker argument. A set mask bit makes the matching argument fall back to its default
 * instead of the value passed.
 */
package unnamed

/** kotlin.text under the name the code calls it by: each member hands on to the standard library. */
object StringUtils {
    @JvmStatic fun trim(s: CharSequence): CharSequence = s.trim()
    @JvmStatic fun trimChars(s: String, vararg chars: Char): String = s.trim(*chars)
    @JvmStatic fun trimWhitespace(s: String): CharSequence = s.trim()
    @JvmStatic fun isBlank(s: CharSequence): Boolean = s.isBlank()
    @JvmStatic fun isEmpty(s: CharSequence?): Boolean = s.isNullOrEmpty()
    @JvmStatic fun getLastIndex(s: CharSequence): Int = s.lastIndex
    @JvmStatic fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean = false): Boolean = s.contains(other, ignoreCase)
    /**
     * Mask bit 2 forces ignoreCase to false whatever is passed, so contains("A", "a", true, 2,
     * null) is false.
     */
    @JvmStatic fun contains(s: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        s.contains(other, if (mask and 2 != 0) false else ignoreCase)
    @JvmStatic fun containsDefault(s: CharSequence, other: CharSequence, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        contains(s, other, ignoreCase, mask, marker)
    @JvmStatic fun containsIgnoreCase(s: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = s.contains(other, ignoreCase)
    /**
     * Bit 2 resets startIndex to 0 and bit 4 resets ignoreCase to false; mask 6 does both.
     */
    @JvmStatic fun indexOfChar(s: CharSequence, c: Char, startIndex: Int, ignoreCase: Boolean, mask: Int, marker: Any?): Int =
        s.indexOf(c, if (mask and 2 != 0) 0 else startIndex, if (mask and 4 != 0) false else ignoreCase)
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        s.startsWith(prefix, if (mask and 2 != 0) false else ignoreCase)
    @JvmStatic fun removePrefix(s: String, prefix: CharSequence): String = s.removePrefix(prefix)
    @JvmStatic fun afterDelimiter(s: String, delimiter: String, missingDelimiterValue: String): String =
        s.substringAfter(delimiter, missingDelimiterValue)
    /**
     * Bit 2, or a null missingDelimiterValue, makes the whole string the result when the delimiter
     * is absent: ("abc", '/', "x", 2, null) gives "abc", while mask 0 gives "x".
     */
    @JvmStatic fun substringAfterLast(s: String, delimiter: Char, missingDelimiterValue: String?, mask: Int, marker: Any?): String =
        s.substringAfterLast(delimiter, if (mask and 2 != 0 || missingDelimiterValue == null) s else missingDelimiterValue)
    /** A content URI, as the media store gives songs. */
    @JvmStatic fun isValidUri(s: String): Boolean = s.startsWith("content://")
}
