package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Progress of one phone-to-watch transfer, sent to the watch on /transfer_progress. */
@Serializable
@SerialName("com.galtaria.mfbyy.shared.WearTransferProgress")
data class WearTransferProgress(
    val requestId: String,
    val songId: String,
    val bytesTransferred: Long,
    val totalBytes: Long,
    val status: String,
    val error: String? = null,
)
