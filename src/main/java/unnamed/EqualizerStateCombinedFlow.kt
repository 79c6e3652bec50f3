/*
 * Turns the combined values of the given flows into the equalizer screen's state. The combined
 * array is sized to the flows, and the lambda reads slots 0 to 14 by position, so the flows' order
 * must match those indices. The scalar slots use hard casts, so a value of the wrong type or a
 * null throws. Fields that no flow supplies, such as the editing name and which effects are
 * supported, are copied from the view model's state at each build.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.Flow

class EqualizerStateCombinedFlow(
    private val flows: Array<Flow<Any>>,
    private val viewModel: EqualizerViewModel
) : Flow<EqualizerUiState> {
    override suspend fun collect(collector: FlowCollector<EqualizerUiState>) {
        // 合并多个 flows 并构建 UI 状态
        combineFlows(collector, flows, { arrayOfNulls(flows.size) }) { values ->
                val enabled = values[0] as Boolean
                val presetName = values[1] as String
                // Only the list slots are cast softly: a value that is not a list gives an empty
                // list, non-number elements are dropped, and 2.0 becomes 2.
                val bandLevels = (values[2] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList()
                val custom1 = values[3] as Boolean
                val custom1Name = values[4] as Int
                val custom2 = values[5] as Boolean
                val custom2Name = values[6] as Int
                val custom3 = values[7] as Boolean
                val custom3Name = values[8] as Int
                val showSaveDialog = values[9] as Boolean
                val showResetDialog = values[10] as Boolean
                val showDeleteDialog = values[11] as Boolean
                val bandLimits = values[12] as BandLimits
                val presets = (values[13] as? List<*>)?.filterIsInstance<EqualizerPreset>() ?: emptyList()
                val presetNames = (values[14] as? List<*>)?.filterIsInstance<String>() ?: emptyList()

                // 重建 currentPreset
                val currentPreset = if (presetName == "custom") {
                    EqualizerPreset.custom(bandLevels)
                } else {
                    presets.firstOrNull { it.name == presetName }
                        ?: EqualizerPreset.fromName(presetName)
                }

                // 如果预设名称不是 custom，使用预设的频段增益
                val finalBandLevels = if (currentPreset.name != "custom") {
                    currentPreset.bandLevels
                } else {
                    bandLevels
                }

                val newState = EqualizerUiState(
                    enabled = enabled,
                    currentPreset = currentPreset,
                    bandLevels = finalBandLevels,
                    editingPresetName = viewModel._state.value.editingPresetName, // 保持 editingPresetName 不变
                    isCustom1 = custom1,
                    custom1Name = custom1Name,
                    isCustom2 = custom2,
                    custom2Name = custom2Name,
                    isCustom3 = custom3,
                    custom3Name = custom3Name,
                    isLoudnessEnhancerSupported = viewModel._state.value.isLoudnessEnhancerSupported,
                    isVirtualizerSupported = viewModel._state.value.isVirtualizerSupported,
                    isBassBoostSupported = viewModel._state.value.isBassBoostSupported,
                    bandLimits = bandLimits,
                    showSaveDialog = showSaveDialog,
                    showResetDialog = showResetDialog,
                    showDeleteDialog = showDeleteDialog,
                    customPresets = presets,
                    presetNames = presetNames
                )

                // Each combined array yields one new state object.
                emit(newState)
            }
    }

}
