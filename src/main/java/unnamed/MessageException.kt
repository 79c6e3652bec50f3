package unnamed

/**
 * Keeps message non-null and hands it to BaseException.
 */
abstract class MessageException(override val message: String) : BaseException(message)
