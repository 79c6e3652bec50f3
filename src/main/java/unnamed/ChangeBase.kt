/*
 * Declares a sealed base type whose serialization is delegated to StringMapSerializer.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = StringMapSerializer::class)
sealed class ChangeBase
