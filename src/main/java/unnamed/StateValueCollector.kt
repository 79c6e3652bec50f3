/*
 * Flow collector that writes each emitted EqualizerUiState straight into the view model's _state.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 收集器：收集合并后的 UI 状态并更新 _state
 */
class StateValueCollector(
    private val viewModel: EqualizerViewModel
) : FlowCollector<EqualizerUiState> {
    override suspend fun emit(value: EqualizerUiState) {
        updateState(value)
    }
    
    suspend fun updateState(state: EqualizerUiState) {
        with(viewModel) {
            // The whole state is replaced, so no field of the previous value is kept.
            _state.value = state
        }
    }
}
