/*
 * Base for serialization exceptions that always carry a non-null message.
 */
package unnamed

import kotlinx.serialization.SerializationException as BaseException

abstract class MessageException(override val message: String) : BaseException(message)
