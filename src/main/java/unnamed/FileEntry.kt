package unnamed

import com.galtaria.mfbyy.data.model.Song

/** A folder of the library tree: its own songs and its subfolders. */
data class FileEntry(
    val path: String,
    val name: String,
    val songs: List<Song>,
    val subFolders: List<FileEntry>
) {
    /** Songs in this folder and in every folder below it. */
    val totalSongCount: Int get() = songs.size + subFolders.sumOf { it.totalSongCount }

    /** Folders below this one, at any depth. */
    val totalSubFolderCount: Int get() = subFolders.size + subFolders.sumOf { it.totalSubFolderCount }
}
