package unnamed

/** kotlin.text's replace under the name the code calls it by. */
object StringUtils2 {
    @JvmStatic fun replace(s: String, oldValue: String, newValue: String, ignoreCase: Boolean, mask: Int, marker: Any?): String =
        s.replace(oldValue, newValue, if (mask and 4 != 0) false else ignoreCase)
}
