package unnamed

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.Tag
import org.jaudiotagger.tag.id3.AbstractID3v2Frame
import org.jaudiotagger.tag.id3.AbstractID3v2Tag
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX
import org.jaudiotagger.tag.wav.WavTag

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
        val gain = trackGain(AudioFileIO.read(File(filePath)).tag)
        Regex("[-+]?\\d+(\\.\\d+)?").find(gain.orEmpty())?.value?.toFloat()?.let { LoudnessInfo(it) }
    }.getOrNull()?.also { loaded[filePath] = it }

    /** ID3 tags (MP3, WAV) keep the gain in a TXXX frame described by the key, as TagEditor writes it. */
    private fun trackGain(tag: Tag?): String? = when (tag) {
        is WavTag -> trackGain(tag.getID3Tag())
        is AbstractID3v2Tag -> tag.getFields("TXXX").mapNotNull { ((it as? AbstractID3v2Frame)?.body as? FrameBodyTXXX)?.takeIf { b -> b.description == "REPLAYGAIN_TRACK_GAIN" }?.text }.firstOrNull()
        else -> tag?.getFirst("REPLAYGAIN_TRACK_GAIN")
    }

    /** With normalisation on, the gain in dB as a volume factor (at most full volume); else full volume. */
    fun calculateVolume(loudnessInfo: LoudnessInfo?, loudnessNormalize: Boolean): Float =
        if (!loudnessNormalize || loudnessInfo == null) 1f else 10f.pow(loudnessInfo.trackGainDb / 20f).coerceIn(0f, 1f)
}
