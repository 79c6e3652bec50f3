/*
 * Stores each library tab received into the view model's libraryTabState, replacing the previous
 * value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 设置值收集器：更新库页签状态
 */
class SetValueCollector(private val viewModel: PlayerViewModel) : FlowCollector<LibraryTab> {
    override suspend fun emit(value: LibraryTab) {
        viewModel.libraryTabState.value = value
    }
}
