/*
 * Puts a sort option into the getSortKey() holder, saving its storage key through cacheSettings
 * when shouldApply is set.
 */
package unnamed

class StorageKeyWriteAction(
    private val shouldApply: Boolean,
    private val viewModel: MusicLibraryViewModel,
    private val entry: SortOption
) {
    suspend fun execute() {
        // If applying and the key already matches, neither the save nor the assignment runs.
        if (this.shouldApply && viewModel.getSortKey().value.storageKey == this.entry.storageKey) {
            return
        }
        if (this.shouldApply) {
            viewModel.cacheSettings.saveStorageKey(this.entry.storageKey)
        }
        // When shouldApply is false, nothing is saved and the value is assigned even if unchanged.
        viewModel.getSortKey().value = this.entry
    }
}
