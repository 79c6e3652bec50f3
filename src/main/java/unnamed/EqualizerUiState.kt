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
    val isLoudnessEnhancerSupported: Boolean = false
)
