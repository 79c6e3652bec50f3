/*
 * Immutable snapshot of device diagnostics for display, with every section null or empty until it
 * is filled in.
 */
package unnamed

/**
 * By default the state is loading: isLoading starts true, advanced diagnostics are off with no
 * expiry, and there is no report.
 */
data class DeviceCapabilitiesState(
    val deviceInfo: Map<String, Any?> = emptyReadOnlyMap(),
    val audioCapabilities: AudioCapabilities? = null,
    val exoPlayerInfo: ExoPlayerInfo? = null,
    val storageSummary: StorageSummary? = null,
    val playbackCompatibility: PlaybackCompatibility? = null,
    val formatSupport: List<FormatSupportInfo> = emptyList(),
    val memorySummary: MemorySummary? = null,
    val decoderInfo: DecoderInfo? = null,
    val isLoading: Boolean = true,
    val isGeneratingReport: Boolean = false,
    val advancedDiagnosticsEnabled: Boolean = false,
    val advancedDiagnosticsExpiresAtEpochMs: Long? = null,
    val performanceReport: String? = null
)
