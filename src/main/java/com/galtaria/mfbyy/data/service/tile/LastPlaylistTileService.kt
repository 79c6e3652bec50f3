/*
 * Runs a Quick Settings tile that reopens the most recently used playlist. Each time listening
 * starts and on each click, it reads the stored last playlist id off the main thread and checks
 * that the playlist still exists. Folder playlists are checked by searching the folder tree, and
 * other playlists by matching ids from getPlaylists. When the check fails, the stored id is
 * cleared. Listening then marks the tile inactive or unavailable, and a click either shows a toast
 * or starts MainActivity with the id.
 */
package com.galtaria.mfbyy.data.service.tile

import android.content.Intent
import android.net.Uri
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.Toast
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.collections.ArrayDeque as TaskQueue
import unnamed.CacheSettings
import unnamed.FileEntry
import unnamed.LibraryRepository
import unnamed.SongRepository2
import unnamed.TileLauncher

class LastPlaylistTileService : TileService() {

    companion object

    /**
     * The service gets its dependencies through EntryPointAccessors on the application context,
     * and each lazy property below resolves this entry point on first use.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TileEntryPoint {
        fun repository(): CacheSettings
        fun folderDao(): LibraryRepository
        fun preferences(): SongRepository2
    }

    private val repository by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext, TileEntryPoint::class.java
        ).repository()
    }

    private val playlistDao by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext, TileEntryPoint::class.java
        ).folderDao()
    }

    private val settings by lazy {
        EntryPointAccessors.fromApplication(
            applicationContext, TileEntryPoint::class.java
        ).preferences()
    }

    /**
     * SupervisorJob keeps one failed lookup from cancelling later launches, and onDestroy cancels
     * the scope so pending lookups stop with the service.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartListening() {
        scope.launch(Dispatchers.IO) {
            val lastPlaylistId = findLastPlaylist()
            withContext(Dispatchers.Main) {
                qsTile?.let { tile ->
                    tile.state = if (lastPlaylistId != null) {
                        // A found playlist leaves the tile inactive rather than active; only a
                        // missing one makes it unavailable.
                        Tile.STATE_INACTIVE
                    } else {
                        Tile.STATE_UNAVAILABLE
                    }
                    tile.updateTile()
                }
            }
        }
    }

    override fun onClick() {
        scope.launch(Dispatchers.IO) {
            val lastPlaylistId = findLastPlaylist()
            withContext(Dispatchers.Main) {
                if (lastPlaylistId == null) {
                    Toast.makeText(
                        this@LastPlaylistTileService,
                        R.string.tile_last_playlist_unavailable,
                        Toast.LENGTH_SHORT
                    ).show()
                    qsTile?.let { tile ->
                        tile.state = Tile.STATE_UNAVAILABLE
                        tile.updateTile()
                    }
                    // Returns early so that no intent is sent; findLastPlaylist has already
                    // cleared the stored id by this point.
                    return@withContext
                }

                val intent = Intent(this@LastPlaylistTileService, MainActivity::class.java).apply {
                    setPackage(packageName)
                    action = "com.mrl.htyybfq.ACTION_OPEN_PLAYLIST"
                    putExtra("playlist_id", lastPlaylistId)
                    // NEW_TASK is required to start an activity from a service context, and
                    // SINGLE_TOP hands the intent to an existing top MainActivity instead of
                    // stacking another one.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                TileLauncher.startFromTile(this@LastPlaylistTileService, intent, 1002)
            }
        }
    }

    private suspend fun findLastPlaylist(): String? {
        // Only the flow's current value is used, and a null stored id returns null without
        // clearing anything.
        val lastPlaylistId = repository.observeLastPlaylistId().first() ?: return null

        // 对于文件夹播放列表，验证文件夹仍然存在
        if (lastPlaylistId.startsWith("folder_playlist:")) {
            if (isFolderPlaylistAvailable(lastPlaylistId)) {
                return lastPlaylistId
            }
        } else {
            // 对于其他播放列表，验证其是否仍然存在
            val existingPlaylists = playlistDao.getPlaylists()
            if (existingPlaylists.any { it.id == lastPlaylistId }) {
                return lastPlaylistId
            }
        }

        // 播放列表不存在，清除无效引用
        repository.clearLastPlaylist()
        return null
    }

    private suspend fun isFolderPlaylistAvailable(playlistId: String): Boolean {
        // For example, "folder_playlist:%2Fmusic%2Frock" decodes to "/music/rock", which must
        // equal a FileEntry path exactly.
        val folderPath = Uri.decode(playlistId.removePrefix("folder_playlist:"))
        val folders = settings.observeFolderTree().first()
        return findFolderByPath(folderPath, folders) != null
    }

    // 广度优先遍历文件夹树，按路径查找
    private fun findFolderByPath(targetPath: String, folders: List<FileEntry>): FileEntry? {
        // The queue starts with the top-level folders, and each visited folder appends its
        // subFolders, so shallower folders are checked first. The first exact match wins, and an
        // empty tree returns null.
        val queue = TaskQueue<FileEntry>(folders)
        while (queue.isNotEmpty()) {
            val folder = queue.removeFirst()
            if (folder.path == targetPath) return folder
            folder.subFolders.forEach(queue::addLast)
        }
        return null
    }
}
