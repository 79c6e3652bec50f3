package unnamed

import android.content.Context
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * The Google Drive folders the library syncs from (kept with their names) and their audio files,
 * put into the library as songs played through "gdrive://fileId".
 */
class GDriveRepository(context: Context, private val drive: DriveClient, private val songDao: SongDao) {
    private val prefs = context.getSharedPreferences("gdrive_folders", Context.MODE_PRIVATE)
    private val tracked = MutableStateFlow(prefs.getStringSet("folders", emptySet())!!.sorted())

    fun songs(): Flow<List<Song>> = songDao.observeSongs().map { rows -> rows.filter { it.sourceType == SOURCE_TYPE }.map(SongMapper::toSong) }

    fun folders(): Flow<List<String>> = tracked

    /** The folder tracked last; Drive's root before any. */
    fun currentFolder(): String = prefs.getString("current", null) ?: "root"

    fun shouldSyncOnStart(): Boolean = tracked.value.isNotEmpty()

    suspend fun addFolder(folder: String) {
        val folders = (tracked.value + folder).distinct().sorted()
        prefs.edit().putStringSet("folders", folders.toSet()).putString("current", folder).apply()
        tracked.value = folders
    }

    suspend fun rescan() {
        syncAllFolders()
    }

    suspend fun trackFolder(folderId: String, folderName: String) {
        prefs.edit().putString("name:$folderId", folderName).apply()
        addFolder(folderId)
    }

    /** Syncs one folder's audio files into the library, dropping those gone from it; the number of songs synced. */
    suspend fun syncFolder(folderId: String): Result<Int> = runCatching {
        val folderName = prefs.getString("name:$folderId", null) ?: "Google Drive"
        val dir = "/Cloud/GDrive/$folderId"
        val rows = drive.listAudioFiles(folderId).map { file ->
            SongEntity(
                id = idFor(file.id, SONG_ID_BASE), title = file.name.substringBeforeLast('.'), artistName = UNKNOWN_ARTIST,
                artistId = idFor(UNKNOWN_ARTIST, ARTIST_ID_BASE), albumName = folderName, albumId = idFor(folderId, ALBUM_ID_BASE),
                contentUriString = "gdrive://${file.id}", albumArtUriString = null, duration = 0, genre = null, filePath = file.name,
                parentDirectoryPath = dir, mimeType = file.mimeType, sourceType = SOURCE_TYPE,
            )
        }
        val kept = rows.map { it.id }.toSet()
        songDao.upsertSongs(rows, songDao.getSongs().filter { it.sourceType == SOURCE_TYPE && it.parentDirectoryPath == dir && it.id !in kept }.map { it.id })
        rows.size
    }

    suspend fun syncAllFolders(): Result<FolderSyncResult> = runCatching {
        var songs = 0
        var failed = 0
        for (folder in tracked.value) syncFolder(folder).onSuccess { songs += it }.onFailure { failed++ }
        FolderSyncResult(songs, failed)
    }

    /** Drops the Drive songs from the library (on logout). */
    suspend fun clear() {
        songDao.deleteSongsBySource(SOURCE_TYPE)
    }

    suspend fun createFolderIn(parentId: String): Result<FolderItem> = runCatching {
        drive.createFolder(parentId, NEW_FOLDER_NAME).let { FolderItem(it.id, it.name) }
    }

    suspend fun listFolders(folderId: String): Result<List<FolderItem>> = runCatching {
        drive.listFolders(folderId).map { FolderItem(it.id, it.name) }
    }

    // Negative ids above the bases keep Drive rows apart from MediaStore's and the other sources'.
    private fun idFor(key: String, base: Long): Long = -(kotlin.math.abs(key.hashCode().toLong()) + base)

    private companion object {
        const val SONG_ID_BASE: Long = 24_000_000_000_000
        const val ALBUM_ID_BASE: Long = 25_000_000_000_000
        const val ARTIST_ID_BASE: Long = 26_000_000_000_000
        const val SOURCE_TYPE = 6
        const val UNKNOWN_ARTIST = "Unknown Artist"
        const val NEW_FOLDER_NAME = "Music"
    }
}
