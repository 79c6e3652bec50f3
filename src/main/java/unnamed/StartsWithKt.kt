package unnamed

/** kotlin.text's startsWith under the name the code calls it by. */
object StartsWithKt {
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean): Boolean = s.startsWith(prefix, ignoreCase)
    @JvmStatic fun startsWith(s: String, prefix: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        s.startsWith(prefix, if (mask and 2 != 0) false else ignoreCase)
    @JvmStatic fun startsWithDefault(s: String, prefix: String, ignoreCase: Boolean, mask: Int, marker: Any?): Boolean =
        startsWith(s, prefix, ignoreCase, mask, marker)
}
