package unnamed

/** What the equalizer screen shows: the switches and strengths as stored, the bands, the presets and the effects the device supports. */
data class EqualizerUiState(
    val enabled: Boolean = false,
    val currentPreset: EqualizerPreset = EqualizerPreset.all.first(),
    val bandLevels: List<Int> = EqualizerPreset.all.first().bands,
    val editingPresetName: String? = null,
    val bassBoostEnabled: Boolean = false,
    val bassBoostStrength: Float = 0f,
    val virtualizerEnabled: Boolean = false,
    val virtualizerStrength: Float = 0f,
    val loudnessEnhancerEnabled: Boolean = false,
    val loudnessEnhancerStrength: Float = 0f,
    val customPresets: List<EqualizerPreset> = emptyList(),
    val spatializerEnabled: Boolean = false,
    val advancedMode: Boolean = false,
    val graphVisible: Boolean = true,
    val viewMode: String = "sliders",
    val pinnedPresets: List<String> = emptyList(),
    val isBassBoostSupported: Boolean = false,
    val isVirtualizerSupported: Boolean = false,
    val isLoudnessEnhancerSupported: Boolean = false,
    // The three custom preset slots, their names' string ids, the preset dialogs, the band range and the
    // presets' names, as EqualizerStateCombinedFlow builds them.
    val isCustom1: Boolean = false,
    val custom1Name: Int = 0,
    val isCustom2: Boolean = false,
    val custom2Name: Int = 0,
    val isCustom3: Boolean = false,
    val custom3Name: Int = 0,
    val showSaveDialog: Boolean = false,
    val showResetDialog: Boolean = false,
    val showDeleteDialog: Boolean = false,
    val bandLimits: BandLimits? = null,
    val presetNames: List<String> = emptyList()
)

/** The equalizer's band level range, as EqualizerStateCombinedFlow hands it on (nothing reads its values). */
class BandLimits
