package unnamed

/** The device's audio output: native rate and buffer, low-latency/pro features, offload, outputs and decoders. */
data class AudioCapabilities(
    val sampleRate: Int,
    val framesPerBuffer: Int,
    val hasLowLatency: Boolean,
    val hasProAudio: Boolean,
    val platform: String,
    val offloadEncodings: List<String>,
    val outputs: List<AudioOutputInfo>,
    val codecs: List<CodecInfo>,
)

/** The library's size on disk against the device's storage. */
data class SummaryReport(
    val songCount: Int,
    val excludedCount: Int,
    val sizedCount: Int,
    val unsizedCount: Int,
    val totalBytes: Long,
    val freeBytes: Long,
    val totalStorageBytes: Long,
)

/** How many library songs the device's decoders can play, and the highest rates in the library. */
data class RowsReport(
    val supported: Int,
    val unsupported: Int,
    val missingMime: Int,
    val unsupportedMimes: List<String>,
    val hiResCount: Int,
    val aboveDeviceRateCount: Int,
    val maxSampleRate: Int?,
    val maxBitrateKbps: Int?,
)

/** ActivityManager's memory figures (bytes; memoryClass in megabytes). */
data class MemoryInfo(
    val availMem: Long,
    val totalMem: Long,
    val memoryClass: Int,
    val isLowRamDevice: Boolean,
    val lowMemory: Boolean,
)

/** The audio decoder the player runs now. */
data class DecoderInfo(val name: String, val isHardware: Boolean)

/** One stored song as the capabilities screen reads it; status 0 is a playable song. */
data class SongRow(
    val status: Int,
    val mimeType: String?,
    val sampleRate: Int?,
    val bitrateKbps: Int?,
    val filePath: String?,
    val contentUri: String,
    val durationMs: Long?,
)

/** The kind of an audio output device, in the order the screen lists them. */
enum class OutputType { SPEAKER, WIRED, BLUETOOTH, USB, HDMI, OTHER }
