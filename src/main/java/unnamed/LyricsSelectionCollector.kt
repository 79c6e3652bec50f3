/*
 * Reacts to each emitted storage type by resolving a selection through the owner, saving the
 * resolved type when it differs from the requested one, then atomically writing the selection into
 * the owner's state flow.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class LyricsSelectionCollector(
    private val owner: MusicLibraryViewModel,
) : FlowCollector<StorageType2> {
    override suspend fun emit(value: StorageType2) {
        val storageType = value
        val selection = owner.findSelection(storageType)
        // findSelection can return a type other than the one requested, and only then is the
        // resolved type saved to cacheSettings.
        if (selection.storageType != storageType) {
            owner.cacheSettings.saveStorageType(selection.storageType)
        }
        val stateFlowInstance = owner.stateFlow
        // Retry until the update is applied to an unchanged state.
        while (true) {
            val currentState = stateFlowInstance.value
            val stable = currentState
            // Extra and title survive only when the state already points at the same type and id:
            // state A/5 with selection A/5 keeps them, while selection A/6 clears both to null.
            val selectionExtra = if (stable.storageType == selection.storageType && stable.storageId == selection.id) {
                stable.selectionExtra
            } else {
                null
            }
            val selectionTitle = if (stable.storageType == selection.storageType && stable.storageId == selection.id) {
                stable.selectionTitle
            } else {
                null
            }
            if (stateFlowInstance.compareAndSet(
                    currentState,
                    stable.copy(
                        selectionExtra = selectionExtra,
                        selectionTitle = selectionTitle,
                        storageType = selection.storageType,
                        storageId = selection.id,
                        storageFlag = selection.storageFlag
                    )
                )
            ) {
                break
            }
        }
    }
}
