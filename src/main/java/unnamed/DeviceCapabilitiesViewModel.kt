/*
 * Builds one DeviceCapabilitiesState describing the device, its audio output and decoders, memory,
 * storage and the music library, and publishes it through uiState. init starts two coroutines: one
 * mirrors the diagnostics session into the state, the other loads everything else once. loadState
 * reads player info on the launching dispatcher, then does the heavy work on the IO dispatcher,
 * where the AudioCapabilities result feeds both the per-row report and the per-format table.
 * generateReport writes into the same state. Every writer uses copy on _state so fields it does
 * not own survive.
 */
package unnamed

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecList
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each coroutine here runs in viewModelScope, so clearing the ViewModel cancels loading, report
 * generation and the diagnostics collection together.
 */
internal class DeviceCapabilitiesViewModel(
    private val context: Context,
    private val engine: DualPlayerEngine,
    private val userPreferencesRepository: BackupSettingsStore,
    private val musicDao: MusicDao,
    private val reportCollector: DiagnosticsReportBuilder
) : ViewModel() {

    private val _state = MutableStateFlow(DeviceCapabilitiesState())
    val uiState = _state.asStateFlow()
    /**
     * Both calls only launch coroutines and return, so the state starts as a default
     * DeviceCapabilitiesState until loadState replaces it.
     */
    init {
        observeDiagnostics()
        loadState()
    }

    private fun observeDiagnostics() {
        viewModelScope.launch {
            userPreferencesRepository.refreshSession()
            // refreshSession is called before this flow is collected, so the first emission is
            // handled after that call.
            userPreferencesRepository.diagnosticsSession()
                .collect { session ->
                    val isActive = session.isActive(System.currentTimeMillis())
                    val diagSession = session
                    // A session that is still enabled but no longer active gets refreshSession
                    // called again, while the state is still set to inactive for this emission.
                    if (!isActive && diagSession.enabled) {
                        userPreferencesRepository.refreshSession()
                    }
                    val latest = session
                    _state.value = _state.value.copy(
                        isDiagnosticsActive = isActive,
                        diagnosticsExpiresAtMs = if (isActive) latest.expiresAtEpochMs else null
                    )
                }
        }
    }

    /**
     * Nothing is written to _state here; the new setting reaches the UI only through the
     * diagnosticsSession flow collected above.
     */
    fun setDiagnosticsEnabled(enabled: Boolean) {
        viewModelScope.launch { userPreferencesRepository.setDiagnosticsEnabled(enabled) }
    }

    fun markForDiagnostics() {
        DiagnosticRecorder.recordLagMark(
            note = "Marked from Device capabilities screen"
        )
    }

    fun generateReport() {
        // The flag is set before launching, so a second call made before the coroutine finishes
        // returns at once instead of starting a parallel report.
        if (_state.value.isGeneratingReport) return
        _state.value = _state.value.copy(isGeneratingReport = true)
        viewModelScope.launch {
            // Any Exception becomes the report text, so the code below always clears
            // isGeneratingReport.
            val reportText = try {
                val report = reportCollector.collectReport()
                "${report.summary()}\n\n--- JSON ---\n${report.json()}"
            } catch (error: Exception) {
                "Failed to generate performance report: ${error.message}"
            }
            _state.value = _state.value.copy(
                isGeneratingReport = false,
                reportText = reportText
            )
        }
    }

    private fun loadState() {
        viewModelScope.launch {
            val currentPlayerInfo = getPlayerInfo()
            val newState = withContext(DispatcherProvider.io()) {
                // The rows are read once and shared by summary, row report and formats, so all
                // three describe the same snapshot.
                val rows = musicDao.getStage()
                // Computed before the reports because getRowsReport and getFormats read its codec
                // list and sample rate.
                val caps = getAudioCapabilities()
                val summary = getSummary(rows)
                val rowsReport = getRowsReport(rows, caps)
                val formats = getFormats(rows, caps)
                val memory = getMemory()
                // This is the value at this moment only; later decoder changes do not update the
                // state.
                val decoder = engine.activeDecoder.value

                DeviceCapabilitiesState(
                    deviceInfo = getDeviceInfo(),
                    audio = caps,
                    playerInfo = currentPlayerInfo,
                    summary = summary,
                    rowsReport = rowsReport,
                    formats = formats,
                    memory = memory,
                    activeDecoder = decoder,
                    isLoading = false
                )
            }
            // The diagnostics fields, isGeneratingReport and reportText may have been written by
            // observeDiagnostics or generateReport while loading ran. Carrying them over keeps this
            // wholesale replacement from erasing them.
            val current = _state.value
            _state.value = newState.copy(
                isDiagnosticsActive = current.isDiagnosticsActive,
                diagnosticsExpiresAtMs = current.diagnosticsExpiresAtMs,
                isGeneratingReport = current.isGeneratingReport,
                reportText = current.reportText
            )
        }
    }
    private fun getPlayerInfo(): PlayerInfo {
        // A null player or one that is not an ExoPlayer yields a renderer count of "0".
        val exoPlayer = engine.currentPlayer() as? ExoPlayer

        val renderersString = if (exoPlayer != null) {
            exoPlayer.rendererCount.toString()
        } else {
            "0"
        }

        return PlayerInfo(
            "1.10.1",
            renderersString,
            "N/A"
        )
    }


    /**
     * Only manufacturer and brand get their first letter upper-cased; the other values are shown
     * as the platform reports them.
     */
    private fun getDeviceInfo(): Map<String, String> = mapOf(
        "Manufacturer" to Build.MANUFACTURER.replaceFirstChar { it.uppercase() },
        "Model" to Build.MODEL,
        "Brand" to Build.BRAND.replaceFirstChar { it.uppercase() },
        "Device" to Build.DEVICE,
        "Android Version" to Build.VERSION.RELEASE,
        "SDK Version" to Build.VERSION.SDK_INT.toString(),
        "Hardware" to Build.HARDWARE,
    )
    private fun getMemory(): MemoryInfo {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memInfo)
        // availMem and totalMem are in bytes, while memoryClass is the per-app heap limit in
        // megabytes.
        return MemoryInfo(
            availMem = memInfo.availMem,
            totalMem = memInfo.totalMem,
            memoryClass = am.memoryClass,
            isLowRamDevice = am.isLowRamDevice,
            lowMemory = memInfo.lowMemory
        )
    }
    private fun getAudioCapabilities(): AudioCapabilities {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A missing or non-numeric property falls back to 44100 Hz, and likewise to 256 frames
        // below.
        val sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
            ?.toIntOrNull() ?: 44100
        val framesPerBuffer = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)
            ?.toIntOrNull() ?: 256
        val packageManager = context.packageManager
        val hasLowLatency = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY)
        val hasProAudio = packageManager.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO)

        return AudioCapabilities(
            sampleRate = sampleRate,
            framesPerBuffer = framesPerBuffer,
            hasLowLatency = hasLowLatency,
            hasProAudio = hasProAudio,
            platform = AudioPlatform.tag(),
            offloadEncodings = getOffloadEncodings(),
            outputs = getAudioOutputs(audioManager),
            codecs = getCodecs()
        )
    }
    /**
     * Only rows with status 0 count as songs. Example: statuses 0, 0, 2 with sizes 5000 and 0 for
     * the two playable rows give songCount 2, excludedCount 1, sizedCount 1, unsizedCount 1 and
     * totalBytes 5000.
     */
    private fun getSummary(rows: List<SongRow>): SummaryReport {
        val playable = rows.filter { it.status == 0 }
        val excluded = rows.count { it.status != 0 }
        var sizedCount = 0
        var unsizedCount = 0
        var totalBytes = 0L
        playable.forEach { row ->
            val size = row.sizeOf()
            if (size > 0) {
                sizedCount++
                totalBytes += size
            } else {
                unsizedCount++
            }
        }
        // Both values are 0 when the storage query fails.
        val (freeBytes, totalStorageBytes) = getStorageBytes()

        return SummaryReport(
            songCount = playable.size,
            excludedCount = excluded,
            sizedCount = sizedCount,
            unsizedCount = unsizedCount,
            totalBytes = totalBytes,
            freeBytes = freeBytes,
            totalStorageBytes = totalStorageBytes
        )
    }
    private fun getRowsReport(
        rows: List<SongRow>,
        audioCapabilities: AudioCapabilities
    ): RowsReport {
        // The union of the types of every decoder, hardware or not.
        val supportedTypes = audioCapabilities.codecs.flatMap { it.supportedTypes }.toSet()
        val unsupportedMimes = mutableSetOf<String>()
        var supported = 0
        var unsupported = 0
        var missingMime = 0

        // MIME support is counted over all rows, excluded ones included, unlike the rate and
        // bitrate statistics, which use only status-0 rows.
        rows.forEach { row ->
            val mime = row.mimeType?.let { AudioTypes.normalize(it) }
            when {
                // A null MIME type, or one that normalizes to blank, counts as missing instead of
                // unsupported.
                mime.isNullOrBlank() -> missingMime++
                AudioTypes.matches(mime, supportedTypes) -> supported++
                else -> {
                    unsupported++
                    unsupportedMimes += mime
                }
            }
        }

        val okRows = rows.filter { it.status == 0 }
        val sampleRates = okRows.mapNotNull { it.sampleRate }.filter { it > 0 }
        val bitrates = okRows.mapNotNull { it.bitrateKbps }.filter { it > 0 }
        // Guards the comparison against a non-positive device rate. On a 48000 Hz device, a 96000
        // Hz track counts as both hi-res and above the device rate, and a 48000 Hz track counts as
        // neither.
        val deviceRate = audioCapabilities.sampleRate.coerceAtLeast(1)

        return RowsReport(
            supported = supported,
            unsupported = unsupported,
            missingMime = missingMime,
            unsupportedMimes = unsupportedMimes.toList(),
            hiResCount = sampleRates.count { it > 48_000 },
            aboveDeviceRateCount = sampleRates.count { it > deviceRate },
            maxSampleRate = sampleRates.maxOrNull(),
            maxBitrateKbps = bitrates.maxOrNull()
        )
    }
    private fun getFormats(
        rows: List<SongRow>,
        audioCapabilities: AudioCapabilities
    ): List<FormatSupportInfo> {

        // A format is supported when any of its MIME variants matches any decoder, and
        // hardware-supported only when the match is among decoders flagged as hardware.
        val supportedTypes = audioCapabilities.codecs.flatMap { it.supportedTypes }.toSet()
        val hardwareTypes = audioCapabilities.codecs
            .filter { it.isHardwareAccelerated }
            .flatMap { it.supportedTypes }
            .toSet()
        // Matched by format name because getOffloadEncodings returns names rather than encoding
        // ids.
        val offloadEncodings = audioCapabilities.offloadEncodings.toSet()
        // Rows without a MIME type are left out; each format's count sums the counts of all its
        // variants.
        val mimeCounts = rows.mapNotNull { row -> row.mimeType?.let { AudioTypes.normalize(it) } }
            .groupingBy { it }
            .eachCount()
        return AudioTypes.encodings().map { format ->
            val variants = AudioTypes.variantsOf(format.mimeType)
            FormatSupportInfo(
                format.name,
                format.mimeType,
                variants.any { variant ->
                    AudioTypes.matches(variant, supportedTypes)
                },
                variants.any { variant ->
                    AudioTypes.matches(variant, hardwareTypes)
                },
                offloadEncodings.contains(format.name),
                variants.sumOf { variant -> mimeCounts[variant] ?: 0 }
            )
        }

    }
    private fun getAudioOutputs(audioManager: AudioManager): List<AudioOutputInfo> {
        // The product name is used when it is not blank; otherwise the output category's name
        // stands in.
        val outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).map { device ->
            AudioOutputInfo(
                device.productName?.toString()?.takeIf { it.isNotBlank() }
                    ?: AudioTypes.outputTypeOf(device.type).name,
                AudioTypes.outputTypeOf(device.type),
            )
        }

        // Entries with the same category and a name equal ignoring case collapse to the first one,
        // so "Speaker" and "speaker" appear once; the stable sort keeps platform order within a
        // category.
        return outputs
            .distinctBy { it.category to it.name.lowercase(Locale.US) }
            .sortedBy { it.category.ordinal }
    }
    private fun getCodecs(): List<CodecInfo> {
        val mediaCodecList = MediaCodecList(MediaCodecList.ALL_CODECS)
        val isSamsung = Build.MANUFACTURER.lowercase(Locale.US) == "samsung"

        return mediaCodecList.codecInfos
            .filter { !it.isEncoder }
            .mapNotNull { codecInfo ->
                val audioTypes = codecInfo.supportedTypes.filter { it.startsWith("audio/") }
                    .map { AudioTypes.normalize(it) }
                    .distinct()
                // Decoders with no audio types are dropped, which removes video-only decoders.
                if (audioTypes.isEmpty()) return@mapNotNull null

                // Samsung's c2.sec codecs count as hardware codecs.
                val isSamsungHardware = isSamsung && codecInfo.name.startsWith("c2.sec.")
                // isHardwareAccelerated exists only from API 29, so older releases rely solely on
                // the name-prefix rule.
                val isHardware = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    codecInfo.isHardwareAccelerated || isSamsungHardware
                } else {
                    isSamsungHardware
                }

                var maxInstances = -1
                try {
                    // The capability query uses the first raw audio type, not a normalized one;
                    // any failure, including none being found, leaves the count at -1.
                    val mime = codecInfo.supportedTypes.first { it.startsWith("audio/") }
                    val capabilities = codecInfo.getCapabilitiesForType(mime)
                    maxInstances = capabilities.maxSupportedInstances
                } catch (ignored: Exception) {
                    // The instance count stays unknown (-1).
                }
                CodecInfo(
                    codecInfo.name,
                    audioTypes,
                    isHardware,
                    maxInstances
                )
            }
            .sortedBy { it.name }
    }
    private fun getOffloadEncodings(): List<String> {
        // isOffloadedPlaybackSupported exists only from API 29, so older releases report no
        // offload formats.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return emptyList()

        // Offload is probed only for 44.1 kHz stereo media playback; support at other rates or
        // channel layouts is not checked.
        val sampleRateInHz = 44100
        val channelConfig = AudioFormat.CHANNEL_OUT_STEREO
        val usage = AudioAttributes.USAGE_MEDIA
        val contentType = AudioAttributes.CONTENT_TYPE_MUSIC

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(usage)
            .setContentType(contentType)
            .build()
        return AudioTypes.encodings().mapNotNull { format ->
            val encoding = format.id ?: return@mapNotNull null
            val isSupported = runCatching {
                AudioManager.isOffloadedPlaybackSupported(
                    AudioFormat.Builder()
                        .setEncoding(encoding)
                        .setSampleRate(sampleRateInHz)
                        .setChannelMask(channelConfig)
                        .build(),
                    audioAttributes
                )
            }.getOrDefault(false)
            if (isSupported) format.name else null
        }
    }
    /**
     * Sources are tried in order (the file on disk, then the content provider's size, then an
     * estimate); each yields 0 on failure, so the next one is tried.
     */
    private fun SongRow.sizeOf(): Long {
        val fileSize = filePath?.takeIf { it.isNotBlank() }?.let { path ->
            runCatching {
                File(path).takeIf { it.exists() && it.isFile }?.length() ?: 0L
            }.getOrDefault(0L)
        } ?: 0L
        if (fileSize > 0) return fileSize
        val contentSize = contentLength(contentUri)
        if (contentSize > 0) return contentSize
        return estimatedBytes()
    }
    private fun contentLength(contentUriString: String): Long {
        val uri = runCatching { Uri.parse(contentUriString) }.getOrElse { return 0L }
        // Any scheme other than content, such as a plain file path, gives 0 without a query.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return 0L
        return runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.SIZE),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // A missing size column or a null value gives 0, as does an empty cursor.
                    if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else 0L
                } else 0L
            } ?: 0L
        }.getOrDefault(0L)
    }
    private fun SongRow.estimatedBytes(): Long {
        val rate = bitrateKbps?.takeIf { it > 0 } ?: return 0L
        val duration = durationMs?.takeIf { it > 0 } ?: return 0L
        // Kilobits per second times milliseconds gives bits, and dividing by 8 gives bytes.
        // Example: 320 kbps for 180000 ms gives 57,600,000 bits, which is 7,200,000 bytes.
        return (rate.toLong() * duration / 8L).coerceAtLeast(0L)
    }
    /**
     * Reads the external storage directory; any exception yields 0 to 0, which getSummary passes
     * through unchanged.
     */
    private fun getStorageBytes(): Pair<Long, Long> = runCatching {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        stat.availableBytes to stat.totalBytes
    }.getOrDefault(0L to 0L)
}
