/*
 * Flow collector that, on each nonzero Int, refreshes the loudness, virtualizer and bass boost
 * support flags in the view model's state from the engine.
 */
package unnamed

import unnamed.AppLogger as ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow 收集器：收到非零值时刷新各音效的支持状态
 */
class EnabledStateCollector(
    private val viewModel: EqualizerViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onEnabledChanged(value)
    }
    
    suspend fun onEnabledChanged(enabled: Int) {
        // Any nonzero value counts as enabled, so 1 and -1 both refresh; zero leaves the state
        // untouched.
        val enabledBool = enabled != 0
        if (enabledBool) {
            ErrorReporter.tag("EqualizerViewModel")
            // 更新状态
            with(viewModel) {
                // copy keeps all other state fields and swaps in a new object.
                _state.value = _state.value.copy(
                    isLoudnessEnhancerSupported = dualPlayerEngine.isLoudnessEnhancerSupported(),
                    isVirtualizerSupported = dualPlayerEngine.isVirtualizerSupported(),
                    isBassBoostSupported = dualPlayerEngine.isBassBoostSupported()
                )
            }
        }
    }
}
