package unnamed

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import org.jaudiotagger.audio.AudioFileIO

/** A file's loudness: its ReplayGain track gain in dB. */
data class LoudnessInfo(val trackGainDb: Float)

/**
 * Reads files' ReplayGain track gain (the REPLAYGAIN_TRACK_GAIN tag, e.g. "-6.50 dB") and turns it
 * into a player volume; what a file gave is kept by path.
 */
class VolumeCalculator {
    private val loaded = ConcurrentHashMap<String, LoudnessInfo>()

    fun findLoudnessInfo(filePath: String): LoudnessInfo? = loaded[filePath]

    fun loadFileInfo(filePath: String): LoudnessInfo? = loaded[filePath] ?: runCatching {
        val gain = AudioFileIO.read(File(filePath)).tag?.getFirst("REPLAYGAIN_TRACK_GAIN")
        Regex("[-+]?\\d+(\\.\\d+)?").find(gain.orEmpty())?.value?.toFloat()?.let { LoudnessInfo(it) }
    }.getOrNull()?.also { loaded[filePath] = it }

    /** With normalisation on, the gain in dB as a volume factor (at most full volume); else full volume. */
    fun calculateVolume(loudnessInfo: LoudnessInfo?, loudnessNormalize: Boolean): Float =
        if (!loudnessNormalize || loudnessInfo == null) 1f else 10f.pow(loudnessInfo.trackGainDb / 20f).coerceIn(0f, 1f)
}
