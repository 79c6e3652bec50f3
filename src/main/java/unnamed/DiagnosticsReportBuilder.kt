/*
 * Builds a shareable PerformanceReport from player state, library statistics, session flags and
 * recorded metrics. collectReport first copies the player's current format, decoder and offload
 * setting into an EngineState on the main dispatcher. It then switches to the IO dispatcher to
 * take one Metrics snapshot, query the repository and read the first value of each settings flow.
 * Each private builder maps part of that input onto one report section. Because the same perf
 * snapshot is passed to every builder, counters, gauges and timings in different sections all come
 * from a single capture.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.music.data.database.LibraryStatsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class DiagnosticsReportBuilder(
    private val context: Context,
    private val repository: LibraryStatsRepository,
    private val config: PlayerHolder,
    private val dataSource: CacheSettings,
    private val logger: SettingsRepository,
) {

    /**
     * Holds codec names as AudioCodecs.normalize returns them, so a breakdown entry counts as
     * lossless only when its normalized name matches one of these four exactly.
     */
    private val losslessFormats = setOf("flac", "alac", "wav", "aiff")

    /**
     * Plain copy of player values taken on the main dispatcher, so the IO block can use them
     * without touching the player again.
     */
    data class EngineState(
        val format: PlayerHolder.Format?,
        val decoderName: String?,
        val decoderHardware: Boolean?,
        val audioOffloadEnabled: Boolean,
    )

    /**
     * A suspend function that runs the two dispatcher blocks in order and returns the report built
     * by the second one.
     */
    suspend fun collectReport(): PerformanceReport {
        // The main-dispatcher block finishes before the IO block starts, so the engine state is
        // always read first.
        val engine = withContext(Dispatchers.Main) {
            val active = config.activeDecoder.value
            EngineState(
                format = config.format,
                decoderName = active?.name,
                decoderHardware = active?.isHardware,
                audioOffloadEnabled = config.audioOffloadEnabled,
            )
        }
        return withContext(Dispatchers.IO) {
            // Only this one snapshot is taken, and every builder below reads it.
            val perf = Metrics.Recorder.snapshot()
            val stats = repository.clearAll()
            val breakdown = repository.clearState()
            // Entries without a name are keyed as "unknown". If two entries map to the same key,
            // associate keeps the count of the last one.
            val formatCounts: Map<String, Int> =
                breakdown.associate { (it.name ?: "unknown") to it.count }
            // For example, a breakdown of flac 10, mp3 5 and wav 2 gives 12.
            val losslessTracks = breakdown
                .filter { AudioCodecs.normalize(it.name) in losslessFormats }
                .sumOf { it.count }

            // Each first() suspends until its flow emits, then keeps that single value, so the
            // report shows the state at collection time rather than live values.
            val offloadSeen = dataSource.offloadSeenFlow.first()
            val hiResSeen = dataSource.hiResSeenFlow.first()
            val multichannelSeen = dataSource.multichannelSeenFlow.first()
            val largeArtworkSeen = dataSource.largeArtworkSeenFlow.first()
            val scans = dataSource.libraryScanFlow.first()
            val hiFiModeFlag = logger.hiFiModeFlow.first()

            PerformanceReport(
                generatedAt = currentTimestamp(),
                device = collectDeviceInfo(),
                app = buildAppInfo(),
                library = buildPlaybackMetrics(stats, formatCounts, perf),
                hiRes = buildDecodeSummary(stats, losslessTracks, perf),
                artwork = buildArtworkMetrics(perf),
                playback = buildPlaybackSnapshot(
                    format = engine.format,
                    decoderName = engine.decoderName,
                    decoderHardware = engine.decoderHardware,
                    audioOffloadEnabled = engine.audioOffloadEnabled,
                    perf = perf,
                    multichannelSeen = multichannelSeen,
                    offloadSeen = offloadSeen,
                    hiResSeen = hiResSeen,
                    hiFiModeEnabled = hiFiModeFlag,
                    largeArtworkSeen = largeArtworkSeen,
                    libraryScanning = scans,
                ),
                decodeFlags = buildDecodeFlags(perf),
                timingsMs = perf.timings.mapValues { it.value.toReportTiming() },
                offloadDisables = perf.events.map { OffloadEventEntry(it.elapsedRealtimeMs, it.reason) },
                advanced = buildEngineState(),
                notes = buildNotes(),
            )
        }
    }

    /**
     * These values are fixed literals and are not read from the installed package.
     */
    private fun buildAppInfo() = AppSection(
        versionName = "1.0.5.3",
        versionCode = 105L,
        buildType = "release",
        applicationId = "com.example.player",
    )


    /**
     * Missing counter keys default to 0, and the stored Long values are narrowed to Int.
     */
    private fun buildDecodeSummary(
        stats: PlaybackStats,
        losslessTracks: Int,
        perf: Metrics.Snapshot,
    ) = HiResSection(
        hiResCount = stats.hiResCount,
        ultraHiResCount = stats.ultraHiResCount,
        losslessCodecCount = losslessTracks,
        likelyExpensiveToDecodeCount = stats.likelyExpensiveToDecodeCount,
        multichannelPlaybackObservations = (perf.counters["multichannel_playbacks"] ?: 0L).toInt(),
        largeArtworkObservations = (perf.counters["artwork_large"] ?: 0L).toInt(),
    )

    /**
     * The artwork_bytes gauge drives two fields. An absent gauge or a value of 0 gives
     * embeddedArtworkSeen false and maxEmbeddedArtworkBytes null, while 2048 gives true and 2048.
     * Timing fields stay null when no timing of that name was recorded.
     */
    private fun buildArtworkMetrics(perf: Metrics.Snapshot) = ArtworkSection(
        embeddedArtworkSeen = (perf.gauges["artwork_bytes"] ?: 0L) > 0L,
        maxEmbeddedArtworkBytes = perf.gauges["artwork_bytes"]?.takeIf { it > 0 },
        maxDecodedArtworkWidth = perf.gauges["decoded_artwork_width"]?.toInt(),
        maxDecodedArtworkHeight = perf.gauges["decoded_artwork_height"]?.toInt(),
        cacheHits = perf.counters["artwork_cache_hit"] ?: 0L,
        cacheMisses = perf.counters["artwork_cache_miss"] ?: 0L,
        freshExtractions = perf.counters["artwork_extracted_fresh"] ?: 0L,
        extractionTiming = perf.timings["artwork_extract"]?.toReportTiming(),
        decodeTiming = perf.timings["artwork_decode"]?.toReportTiming(),
    )

    /**
     * The takeIf checks turn zero or negative runtime values into null, so a maxSampleRate of 0 is
     * reported as absent. The min, max and average statistics are copied unchanged.
     */
    private fun buildPlaybackMetrics(
        stats: PlaybackStats,
        formatCounts: Map<String, Int>,
        perf: Metrics.Snapshot,
    ) = LibrarySection(
        minObservedChannels = stats.minChannels,
        maxObservedChannels = stats.maxChannels,
        minObservedPcmBitDepth = stats.minBitDepth,
        formatCounts = formatCounts,
        runtimeObservedMaxBitrate = stats.maxBitrate?.takeIf { it > 0 },
        runtimeObservedMaxSampleRate = stats.maxSampleRate?.takeIf { it > 0 },
        runtimeObservedMaxPcmEncoding = stats.maxPcmEncoding?.takeIf { it > 0 },
        runtimeObservedChannelCount = perf.gauges["playback_channel_count"]?.toInt(),
        runtimeObservedPcmEncoding = perf.gauges["playback_pcm_encoding"]?.toInt(),
        avgEstimatedFileSizeBytes = stats.estFileSizeAvgBytes,
        maxObservedSampleRateHz = stats.maxSampleRateHz,
        maxObservedPcmBitDepth = stats.maxPcmDepth,
    )

    /**
     * With no tracks in the snapshot, both any() checks are false and controllers is an empty
     * list.
     */
    private fun buildDecodeFlags(perf: Metrics.Snapshot) = ConnectivitySection(
        connectivityFlagsEnabled = perf.flagsEnabled,
        anyControllerConnected = perf.tracks.any { it.isConnected },
        anyWearControllerConnected = perf.tracks.any { it.isWear },
        controllers = perf.tracks.map {
            ConnectedController(packageName = it.packageName, isAndroidAuto = it.isAndroidAuto, isWear = it.isWear)
        },
    )

    /**
     * When format is null, the codec and every numeric format field become null. A value of 0 or
     * below on a non-null format also becomes null. The offload fallback count defaults to 0 when
     * the counter was never recorded.
     */
    private fun buildPlaybackSnapshot(
        format: PlayerHolder.Format?,
        decoderName: String?,
        decoderHardware: Boolean?,
        audioOffloadEnabled: Boolean,
        perf: Metrics.Snapshot,
        multichannelSeen: Boolean,
        offloadSeen: Boolean,
        hiResSeen: Int,
        hiFiModeEnabled: Boolean,
        largeArtworkSeen: Boolean,
        libraryScanning: Boolean,
    ) = PlaybackSection(
        currentCodec = format?.name,
        channelCount = format?.channelCount?.takeIf { it > 0 },
        currentBitrate = format?.bitrate?.takeIf { it > 0 },
        currentSampleRate = format?.sampleRate?.takeIf { it > 0 },
        currentPcmEncoding = format?.pcmEncoding?.takeIf { it > 0 },
        selectedAudioDecoderName = decoderName,
        selectedAudioDecoderIsHardware = decoderHardware,
        audioOffloadEnabled = audioOffloadEnabled,
        audioOffloadFallbackCount = perf.counters["offload_fallbacks"] ?: 0L,
        multichannelPlaybackSeen = multichannelSeen,
        offloadActiveThisSession = offloadSeen,
        hiResPlaybackActiveThisSession = hiResSeen,
        hiFiModeActive = hiFiModeEnabled,
        largeArtworkObserved = largeArtworkSeen,
        libraryScanningThisSession = libraryScanning,
    )

    /**
     * Fixed explanatory text that is attached to every report unchanged.
     */
    private fun buildNotes() = listOf(
        "Hi-res = sample rate > 48 kHz; ultra-hi-res = sample rate >= 176.4 kHz.",
        "File sizes are estimated from bitrate × duration (raw sizes are not stored).",
        "Channel count, bit depth, multichannel and embedded-artwork figures are observed " +
                "while the app works (scan / playback); they reflect this session, not an " +
                "exhaustive library probe.",
        "Timings are in milliseconds and only appear once at least one sample was collected.",
        "Advanced diagnostics are opt-in and only appear when enabled before reproducing lag.",
        "This report contains no file paths, titles, or artists and is safe to share.",
    )

    /**
     * A new formatter is created on each call because SimpleDateFormat is not thread-safe. The
     * zone is set to UTC so the literal 'Z' in the pattern is correct.
     */
    private fun currentTimestamp(): String {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return sdf.format(java.util.Date())
    }

    /**
     * getMemoryInfo fills the MemoryInfo object that is passed in, so mi holds total and available
     * RAM once the also block returns.
     */
    private fun collectDeviceInfo(): DeviceSection {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mi = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
        return DeviceSection(
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            brand = Build.BRAND,
            device = Build.DEVICE,
            androidVersion = Build.VERSION.RELEASE,
            androidSdkInt = Build.VERSION.SDK_INT,
            abiList = Build.SUPPORTED_ABIS?.toList().orEmpty(),
            memoryClassMb = am.memoryClass,
            isLowRamDevice = am.isLowRamDevice,
            totalRamBytes = mi.totalMem,
            availableRamBytes = mi.availMem,
        )
    }

    /**
     * Snapshot of the opt-in advanced diagnostics session for the report.
     */
    private fun buildEngineState(): AdvancedDiagnosticsSection {
        // eventCount and events come from the same snapshot, so eventCount always equals the
        // number of entries. A null epoch value leaves its ISO field null.
        val snapshot = DiagnosticRecorder.snapshot()
        return AdvancedDiagnosticsSection(
            enabled = snapshot.enabled,
            sessionStartedAtIsoUtc = snapshot.sessionStartedEpochMs?.let { formatIsoTime(it) },
            expiresAtIsoUtc = snapshot.expiresAtEpochMs?.let { formatIsoTime(it) },
            eventCount = snapshot.events.size,
            droppedEventCount = snapshot.droppedEventCount,
            events = snapshot.events.map { event ->
                AdvancedDiagnosticEventEntry(
                    elapsedRealtimeMs = event.elapsedRealtimeMs,
                    type = event.type,
                    name = event.name,
                    details = event.details,
                )
            },
        )
    }

    /**
     * Uses the same pattern and UTC zone as currentTimestamp, but for a given instant; for
     * example, 0 formats as 1970-01-01T00:00:00Z.
     */
    private fun formatIsoTime(epochMs: Long): String {
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
        sdf.timeZone = java.util.TimeZone.getTimeZone("UTC")
        return sdf.format(java.util.Date(epochMs))
    }

    /**
     * Copies each timing field across unchanged and renames sampleCount to count.
     */
    private fun Metrics.Timing.toReportTiming() = ReportTiming(
        minMs = minMs,
        lastMs = lastMs,
        maxMs = maxMs,
        avgMs = avgMs,
        count = sampleCount,
    )
}
