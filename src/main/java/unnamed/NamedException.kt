/*
 * Exception whose message MessageFormatter builds from name and tag; alias stays out.
 */
package unnamed

class NamedException(
    val name: String,
    val alias: String? = null,
    val tag: String? = null,
) : MessageException(MessageFormatter.buildMessage(name, tag))
