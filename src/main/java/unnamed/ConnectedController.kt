/*
 * Serializable record of a connected controller's package name and whether it is Android Auto or
 * Wear.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.player.data.diagnostics.ConnectedController")
data class ConnectedController(
    val packageName: String,
    val isAndroidAuto: Boolean,
    val isWear: Boolean
)
