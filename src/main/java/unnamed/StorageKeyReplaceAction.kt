/*
 * Puts a sort option into the getLiked() holder, first persisting its storage key via
 * replaceStorageKey when shouldApply is set.
 */
package unnamed

class StorageKeyReplaceAction(
    private val shouldApply: Boolean,
    private val viewModel: MusicLibraryViewModel,
    private val entry: SortOption
) {
    suspend fun execute() {
        // If applying and the key is already current, it returns before persisting or reassigning.
        if (this.shouldApply && viewModel.getLiked().value.storageKey == this.entry.storageKey) {
            return
        }
        if (this.shouldApply) {
            viewModel.cacheSettings.replaceStorageKey(this.entry.storageKey)
        }
        viewModel.getLiked().value = this.entry
    }
}
