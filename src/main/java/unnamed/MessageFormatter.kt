package unnamed

/** Builds the message of a [NamedException]: the name, and the tag after it when there is one. */
object MessageFormatter {
    fun buildMessage(name: String, tag: String?): String = if (tag == null) name else "$name (tag: $tag)"
}
