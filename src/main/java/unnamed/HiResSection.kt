/*
 * A serializable record of six counts about hi-res, lossless, multichannel and large-artwork
 * observations.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable
data class HiResSection(
    val hiResCount: Int,
    val ultraHiResCount: Int,
    val losslessCodecCount: Int,
    val likelyExpensiveToDecodeCount: Int,
    val multichannelPlaybackObservations: Int,
    val largeArtworkObservations: Int,
)
