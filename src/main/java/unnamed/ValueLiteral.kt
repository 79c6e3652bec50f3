/*
 * Wraps a scalar as text with a string flag and an optional inline type, and compares and prints
 * it by that text.
 */
package unnamed

class ValueLiteral(
    content: Any,
    val isString: Boolean,
    val type: MetadataTable? = null
) : ScalarValue(null) {
    /**
     * Both 5 and "5" become "5", so only isString tells them apart.
     */
    override val content: String = content.toString()

    init {
        // Only inline types may be attached to a literal
        if (type != null && !type.isInline) {
            ArgumentErrors.throwIllegalArgument("Failed requirement.")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Requires the exact class, so subclasses never compare equal; type is ignored here and in
        // hashCode.
        if (other?.javaClass != ValueLiteral::class.java) return false

        other as ValueLiteral

        if (isString != other.isString) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isString.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

    override fun toString(): String {
        return if (isString) StringBuilder().apply { StringEscaper.appendQuoted(this, content) }.toString() else content
    }
}
