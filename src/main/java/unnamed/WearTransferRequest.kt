/*
 * Serializable song transfer request; unless set otherwise, it saves to the library, starts at
 * position zero and does not autoplay.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galtaria.mfbyy.shared.WearTransferRequest")
data class WearTransferRequest(
    val requestId: String,
    val songId: String,
    val transferMode: String = "save_to_library",
    val startPositionMs: Long = 0L,
    val autoPlay: Boolean = false,
)
