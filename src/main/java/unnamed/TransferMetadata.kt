package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What the watch is told about a song before its audio arrives, sent on /transfer_metadata. */
@Serializable
@SerialName("com.galtaria.mfbyy.shared.TransferMetadata")
data class TransferMetadata(
    val requestId: String,
    val songId: String,
    val title: String,
    val artist: String,
    val album: String,
    val albumId: Long,
    val duration: Long,
    val mimeType: String,
    val fileSize: Long,
    val bitrate: Int,
    val sampleRate: Int,
    val isFavorite: Boolean,
    val paletteSeedArgb: Int? = null,
    val themePalette: ArgbColorScheme? = null,
    val transferMode: String = "save_to_library",
    val chunkSize: Long = 0L,
    val requestCachedArtwork: Boolean = false,
    val errorMessage: String? = null,
)
