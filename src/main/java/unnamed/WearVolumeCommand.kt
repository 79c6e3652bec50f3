/*
 * Volume command with a direction and an optional value; its serial name stays fixed whatever this
 * class's package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.wear.shared.WearVolumeCommand")
data class WearVolumeCommand(val direction: String, val value: Int? = null)
