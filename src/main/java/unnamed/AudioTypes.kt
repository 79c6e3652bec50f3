package unnamed

import android.media.AudioDeviceInfo
import android.media.AudioFormat
import java.util.Locale

/** The audio formats the capabilities screen checks, their mime aliases and output kinds. */
object AudioTypes {
    /** A format by name, its main mime type and its AudioFormat encoding (null: none to offload). */
    data class Encoding(val name: String, val mimeType: String, val id: Int?)

    private val aliases = mapOf(
        "audio/mp3" to "audio/mpeg",
        "audio/x-mp3" to "audio/mpeg",
        "audio/mpeg3" to "audio/mpeg",
        "audio/x-flac" to "audio/flac",
        "audio/aac" to "audio/mp4a-latm",
        "audio/x-aac" to "audio/mp4a-latm",
        "audio/mp4" to "audio/mp4a-latm",
        "audio/x-m4a" to "audio/mp4a-latm",
        "audio/x-wav" to "audio/wav",
        "audio/wave" to "audio/wav",
        "audio/x-ogg" to "audio/ogg",
        "audio/x-alac" to "audio/alac",
    )

    private val encodings = listOf(
        Encoding("MP3", "audio/mpeg", AudioFormat.ENCODING_MP3),
        Encoding("AAC", "audio/mp4a-latm", AudioFormat.ENCODING_AAC_LC),
        Encoding("FLAC", "audio/flac", null),
        Encoding("ALAC", "audio/alac", null),
        Encoding("Opus", "audio/opus", AudioFormat.ENCODING_OPUS),
        Encoding("Vorbis", "audio/vorbis", null),
        Encoding("WAV", "audio/wav", null),
        Encoding("AC3", "audio/ac3", AudioFormat.ENCODING_AC3),
        Encoding("E-AC3", "audio/eac3", AudioFormat.ENCODING_E_AC3),
    )

    fun encodings(): List<Encoding> = encodings

    /** Lower case, with a known alias turned into its main mime type. */
    fun normalize(mime: String): String {
        val lower = mime.trim().lowercase(Locale.US)
        return aliases[lower] ?: lower
    }

    fun matches(mime: String, types: Set<String>): Boolean = normalize(mime) in types.map { normalize(it) }

    /** The main mime type and every alias that normalizes to it. */
    fun variantsOf(mimeType: String): List<String> {
        val main = normalize(mimeType)
        return listOf(main) + aliases.filterValues { it == main }.keys
    }

    fun outputTypeOf(type: Int): OutputType = when (type) {
        AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> OutputType.SPEAKER
        AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_LINE_ANALOG -> OutputType.WIRED
        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_BLE_SPEAKER -> OutputType.BLUETOOTH
        AudioDeviceInfo.TYPE_USB_DEVICE, AudioDeviceInfo.TYPE_USB_HEADSET, AudioDeviceInfo.TYPE_USB_ACCESSORY -> OutputType.USB
        AudioDeviceInfo.TYPE_HDMI, AudioDeviceInfo.TYPE_HDMI_ARC, AudioDeviceInfo.TYPE_HDMI_EARC -> OutputType.HDMI
        else -> OutputType.OTHER
    }
}
