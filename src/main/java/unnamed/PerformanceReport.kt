/*
 * Defines the serializable performance report, its sections and helper types for the figures fed
 * into it. A PerformanceReport renders two ways: json gives pretty-printed JSON through one shared
 * Json instance, and summary gives a short text covering the device, app, library formats, hi-res
 * counts, playback and each timing. The section classes are kotlinx-serialization data classes
 * whose property names become the JSON keys. PlaybackStats and FormatCount carry query figures and
 * are not serializable, and AudioCodecs reduces a mime type to a short codec name.
 */
package unnamed

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/** The shareable performance report: device, app, library, playback and diagnostics sections. */
@Serializable
data class PerformanceReport(
    val generatedAt: String,
    val device: DeviceSection,
    val app: AppSection,
    val library: LibrarySection,
    val hiRes: HiResSection,
    val artwork: ArtworkSection,
    val playback: PlaybackSection,
    val decodeFlags: ConnectivitySection,
    val timingsMs: Map<String, ReportTiming>,
    val offloadDisables: List<OffloadEventEntry>,
    val advanced: AdvancedDiagnosticsSection,
    val notes: List<String>,
) {
    fun json(): String = reportJson.encodeToString(this)

    /** A few lines for a person: device, library, playback and the timings. */
    fun summary(): String = buildString {
        appendLine("Performance report $generatedAt")
        appendLine("Device: ${device.manufacturer} ${device.model}, Android ${device.androidVersion} (SDK ${device.androidSdkInt})")
        appendLine("App: ${app.versionName} (${app.versionCode}, ${app.buildType})")
        // Entries join with ", ", so {flac=12, mp3=40} prints "flac=12, mp3=40"; an empty map
        // leaves the line ending after the colon.
        appendLine("Library formats: ${library.formatCounts.entries.joinToString { "${it.key}=${it.value}" }}")
        appendLine("Hi-res: ${hiRes.hiResCount}, ultra hi-res: ${hiRes.ultraHiResCount}, lossless: ${hiRes.losslessCodecCount}")
        // A null codec prints "nothing" and a null decoder "none", never the word null.
        appendLine("Playing: ${playback.currentCodec ?: "nothing"}, decoder ${playback.selectedAudioDecoderName ?: "none"}, offload ${playback.audioOffloadEnabled}")
        // One line per timing, in the map's iteration order, using ReportTiming's own summary.
        timingsMs.forEach { (name, timing) -> appendLine("$name: ${timing.summary()}") }
        // append and not appendLine, so the text has no trailing newline.
        append("Advanced diagnostics: ${if (advanced.enabled) "${advanced.eventCount} events" else "off"}")
    }

    private companion object {
        /**
         * Built once and shared by every json call; prettyPrint adds indentation and line breaks.
         */
        val reportJson = Json { prettyPrint = true }
    }
}

/**
 * The RAM figures are in bytes, while memoryClassMb is in megabytes.
 */
@Serializable
data class DeviceSection(
    val manufacturer: String,
    val model: String,
    val brand: String,
    val device: String,
    val androidVersion: String,
    val androidSdkInt: Int,
    val abiList: List<String>,
    val memoryClassMb: Int,
    val isLowRamDevice: Boolean,
    val totalRamBytes: Long,
    val availableRamBytes: Long,
)

@Serializable
data class AppSection(val versionName: String, val versionCode: Long, val buildType: String, val applicationId: String)

/**
 * The nullable fields have no defaults, so a missing figure is written as an explicit JSON null,
 * which Json's default explicitNulls setting keeps.
 */
@Serializable
data class LibrarySection(
    val minObservedChannels: Int?,
    val maxObservedChannels: Int?,
    val minObservedPcmBitDepth: Int?,
    val formatCounts: Map<String, Int>,
    val runtimeObservedMaxBitrate: Int?,
    val runtimeObservedMaxSampleRate: Int?,
    val runtimeObservedMaxPcmEncoding: Int?,
    val runtimeObservedChannelCount: Int?,
    val runtimeObservedPcmEncoding: Int?,
    val avgEstimatedFileSizeBytes: Long?,
    val maxObservedSampleRateHz: Int?,
    val maxObservedPcmBitDepth: Int?,
)

@Serializable
data class ArtworkSection(
    val embeddedArtworkSeen: Boolean,
    val maxEmbeddedArtworkBytes: Long?,
    val maxDecodedArtworkWidth: Int?,
    val maxDecodedArtworkHeight: Int?,
    val cacheHits: Long,
    val cacheMisses: Long,
    val freshExtractions: Long,
    val extractionTiming: ReportTiming?,
    val decodeTiming: ReportTiming?,
)

@Serializable
data class PlaybackSection(
    val currentCodec: String?,
    val channelCount: Int?,
    val currentBitrate: Int?,
    val currentSampleRate: Int?,
    val currentPcmEncoding: Int?,
    val selectedAudioDecoderName: String?,
    val selectedAudioDecoderIsHardware: Boolean?,
    val audioOffloadEnabled: Boolean,
    val audioOffloadFallbackCount: Long,
    val multichannelPlaybackSeen: Boolean,
    val offloadActiveThisSession: Boolean,
    val hiResPlaybackActiveThisSession: Int,
    val hiFiModeActive: Boolean,
    val largeArtworkObserved: Boolean,
    val libraryScanningThisSession: Boolean,
)

/**
 * The report holds this section in its decodeFlags property, so its JSON key is decodeFlags.
 */
@Serializable
data class ConnectivitySection(
    val connectivityFlagsEnabled: Boolean,
    val anyControllerConnected: Boolean,
    val anyWearControllerConnected: Boolean,
    val controllers: List<ConnectedController>,
)

@Serializable
data class AdvancedDiagnosticsSection(
    val enabled: Boolean,
    val sessionStartedAtIsoUtc: String?,
    val expiresAtIsoUtc: String?,
    val eventCount: Int,
    val droppedEventCount: Long,
    val events: List<AdvancedDiagnosticEventEntry>,
)

/** Figures over the stored songs for the report; null where the library holds no such value. */
data class PlaybackStats(
    val hiResCount: Int,
    val ultraHiResCount: Int,
    val likelyExpensiveToDecodeCount: Int,
    val minChannels: Int?,
    val maxChannels: Int?,
    val minBitDepth: Int?,
    val maxBitrate: Int?,
    val maxSampleRate: Int?,
    val maxPcmEncoding: Int?,
    val estFileSizeAvgBytes: Long?,
    val maxSampleRateHz: Int?,
    val maxPcmDepth: Int?,
)

/** The number of stored songs of one format (mime type; null when unknown). */
data class FormatCount(val name: String?, val count: Int)

/** A format's short codec name ("flac", "wav"...) from its mime type. */
object AudioCodecs {
    // Normalizes through AudioTypes, keeps the text after the last slash and removes an x- prefix.
    // If AudioTypes.normalize returns "audio/x-wav", the result is "wav", and null gives
    // "unknown".
    fun normalize(name: String?): String =
        name?.let { AudioTypes.normalize(it).substringAfterLast('/').removePrefix("x-") } ?: "unknown"
}
