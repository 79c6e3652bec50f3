package unnamed

import java.io.File

/** A folder of the folder browser: its audio files directly in it and in it with its subfolders. */
data class FolderEntry(val file: File, val audioCount: Int, val totalCount: Int, val path: String)
