package unnamed

/**
 * The folder view's state: the folder tree under [rootPath] (the external storage directory when
 * empty), the open folder and its path (null at the root), and whether a scan runs.
 */
data class ScanState(
    val folders: List<FileEntry> = emptyList(),
    val rootPath: String = "",
    val folder: FileEntry? = null,
    val folderPath: String? = null,
    val scanning: Boolean = false,
)
