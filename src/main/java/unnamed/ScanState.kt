package unnamed

/**
 * The folder view's state: the folder tree under [rootPath] (the external storage directory when
 * empty), the open folder and its path (null at the root), and whether a scan runs; the storage it
 * lists (internal or SD card: its type, root path [storageId] and whether it is removable), with the
 * extra and title LyricsSelectionCollector keeps while that storage stays chosen.
 */
data class ScanState(
    val folders: List<FileEntry> = emptyList(),
    val storageId: String = "",
    val folder: FileEntry? = null,
    val folderPath: String? = null,
    val scanning: Boolean = false,
    val storageType: StorageType2 = StorageType2.INTERNAL,
    val storageFlag: Boolean = false,
    val selectionExtra: String? = null,
    val selectionTitle: String? = null,
) {
    /** The listed storage's root, where FolderNavigator stops going up. */
    val rootPath: String get() = storageId
}
