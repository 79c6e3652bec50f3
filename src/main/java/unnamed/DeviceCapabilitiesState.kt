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
    val deviceInfo: Map<String, Any?> = emptyMap(),
    val audio: AudioCapabilities? = null,
    val playerInfo: PlayerInfo? = null,
    val summary: SummaryReport? = null,
    val rowsReport: RowsReport? = null,
    val formats: List<FormatSupportInfo> = emptyList(),
    val memory: MemoryInfo? = null,
    val activeDecoder: DecoderInfo? = null,
    val isLoading: Boolean = true,
    val isGeneratingReport: Boolean = false,
    val isDiagnosticsActive: Boolean = false,
    val diagnosticsExpiresAtMs: Long? = null,
    val reportText: String? = null
)
