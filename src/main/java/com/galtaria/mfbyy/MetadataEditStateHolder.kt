/*
 * Applies metadata edits to songs. A pending batch genre change runs once storage permission is
 * granted, and each song in it goes through saveMetadata. That method writes the tags on the IO
 * dispatcher, stores or clears lyrics in the repository, re-reads the song and evicts stale
 * artwork cache entries. Successful results go to songUpdater and, when the edited song is the one
 * playing, into the player state and the player's current media item. Progress and summary
 * messages reach the caller's EditCallback as localized strings, and a separate helper deletes a
 * song's source file.
 */
package com.galtaria.mfbyy

import unnamed.ArtworkData
import unnamed.DispatcherProvider
import unnamed.LrcParser as LyricsParser
import unnamed.MediaItemMapper
import unnamed.MusicRepository
import unnamed.ParsedLyrics
import unnamed.PlayerViewModel2
import unnamed.StateScopeProvider
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds metadata-editing state and logic.
 * Manages edit requests, the storage permission flow, and batch genre edits.
 */
class MetadataEditStateHolder(
    private val metadataWriter: MetadataWriter,
    private val musicRepository: MusicRepository,
    private val albumArtCache: AlbumArtCache,
    private val artworkRepository: ArtworkRepository,
    private val playerController: PlayerViewModel2,
    private val songUpdater: SongUpdater,
    private val stateScopeProvider: StateScopeProvider,
    private val editSource: EditSource,
    private val context: Context
) {

    /** Result of a metadata edit. */
    data class MetadataEditResult(
        val success: Boolean,
        val updatedSong: Song? = null,
        val updatedAlbumArtUri: String? = null,
        val parsedLyrics: ParsedLyrics? = null,
        val error: EditError? = null,
        val errorMessage: String? = null
    )

    // Internal edit request flow
    private val editRequests = MutableSharedFlow<EditRequest>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /** Flow of edit requests for the UI to react to. */
    val editRequestFlow: Flow<EditRequest> = this.editRequests.asSharedFlow()

    /** Pending batch edit waiting for storage permission. */
    private var pendingEdit: Pair<List<Song>, String>? = null

    /**
     * The pending edit is consumed exactly once: it is cleared before branching, so a repeated
     * call returns at once, and with nothing pending the callback is never invoked. On grant the
     * batch runs in the callback's own coroutine scope.
     */
    fun onStoragePermissionResult(granted: Boolean, callback: EditCallback) {
        val (songs, genre) = pendingEdit ?: return
        pendingEdit = null
        if (granted) {
            callback.scope.launch {
                updateSongsGenre(songs, genre, callback)
            }
        } else {
            callback.onResult(context.getString(R.string.metadata_edit_permission_denied_edit_files))
        }
    }

    /**
     * Songs are saved one after another, each suspending until its write finishes. A failed song
     * only raises the failure count and never stops the loop. For example, 5 songs with 1 failure
     * end with the partial message reporting 4 and 1. An empty list reports updating 0 songs, then
     * the all-updated message with 0.
     */
    private suspend fun updateSongsGenre(songs: List<Song>, genre: String, callback: EditCallback) {
        val total = songs.size
        callback.onResult(context.getString(R.string.metadata_edit_updating_n_songs, total))
        var success = 0
        var failed = 0
        for (originalSong in songs) {
            // Fetch the fresh song from the repository if lyrics are missing.
            val song = if (originalSong.lyrics == null) {
                // This matters because saveMetadata clears stored lyrics when the lyrics text is
                // blank. Fetching the repository copy keeps existing lyrics from being wiped just
                // because the in-memory song lacks them. A null from the repository falls back to
                // the original song.
                withContext(DispatcherProvider.io) {
                    musicRepository.observeSong(originalSong.id).first()
                } ?: originalSong
            } else {
                originalSong
            }
            // Only the genre changes. Every other field passes the song's current value. The empty
            // composer reaches the writer as null, and null artwork makes saveMetadata read the
            // existing cover from the file.
            val result = saveMetadata(
                song = song,
                title = song.title,
                artist = song.artist,
                album = song.album,
                albumArtist = song.albumArtist.orEmpty(),
                composer = "",
                genre = genre,
                lyrics = song.lyrics.orEmpty(),
                trackNumber = song.trackNumber,
                discNumber = song.discNumber,
                providedArtworkData = null
            )
            val updatedSong = result.updatedSong
            if (result.success && updatedSong != null) {
                success++
                songUpdater.updateSong(updatedSong)
                // 如果正在播放此歌曲，替换当前的 MediaItem。
                val currentSong = playerController.playerState.value.song
                // The comparison uses the original id, which equals the fetched song's id because
                // the fetch was by that id.
                if (currentSong?.id == originalSong.id) {
                    playerController.updatePlaybackState {
                        it.copy(currentSong = updatedSong)
                    }
                    val controller = playerController.player
                    if (controller != null) {
                        val currentIndex = controller.currentMediaItemIndex
                        // INDEX_UNSET means the player has no current item. Otherwise the item at
                        // the current position is replaced with one mapped from the updated song.
                        if (currentIndex != C.INDEX_UNSET) {
                            controller.replaceMediaItem(currentIndex, MediaItemMapper.toMediaItem(updatedSong))
                        }
                    }
                }
            } else {
                failed++
            }
        }
        if (failed == 0) {
            callback.onResult(context.getString(R.string.metadata_edit_batch_genre_updated_all, success))
        } else {
            callback.onResult(context.getString(R.string.metadata_edit_batch_genre_updated_partial, success, failed))
        }
    }

    /**
     * Core metadata-saving logic.
     */
    private suspend fun saveMetadata(
        song: Song,
        title: String,
        artist: String,
        album: String,
        albumArtist: String,
        composer: String,
        genre: String,
        lyrics: String,
        trackNumber: Int,
        discNumber: Int?,
        formatHint: String? = null,
        normalizedArtworkPath: String? = null,
        providedArtworkData: ArtworkData?
    ): MetadataEditResult {
        return withContext(DispatcherProvider.io) {
            // 优先使用调用方已解码的封面数据；否则从当前文件读取。
            val artworkData = providedArtworkData ?: run {
                try {
                    // Any exception while reading the file yields no artwork rather than failing
                    // the save. A missing MIME type defaults to image/jpeg.
                    val audioMetadata = TagReader.read(File(song.path))
                    audioMetadata?.artwork?.let { ArtworkData(it.bytes, it.mimeType ?: "image/jpeg") }
                } catch (e: Exception) { null }
            }

            // Whitespace-only lyrics become null, so nothing is parsed, and the repository lyrics
            // are cleared further down.
            val lyricsText = lyrics.trim().takeIf { it.isNotBlank() }
            val parsedLyrics = lyricsText?.let(LyricsParser::parseLyrics)

            // If no numeric id can be resolved, the result is INVALID_INPUT, and neither the file
            // nor the repository is touched.
            val songId = numericIdOf(song)
            if (songId == null) {
                Log.w("MetadataEditStateHolder", "Cannot edit metadata for non-numeric song id: ${song.id}")
                return@withContext MetadataEditResult(
                    success = false,
                    error = EditError.INVALID_INPUT,
                    errorMessage = "This song source does not support metadata editing."
                )
            }

            val writeResult = metadataWriter.writeMetadata(
                songId = songId,
                title = title,
                artist = artist,
                album = album,
                albumArtist = albumArtist.trim().takeIf { it.isNotBlank() },
                composer = composer.trim().takeIf { it.isNotBlank() },
                genre = genre,
                lyrics = lyrics.trim(),
                trackNumber = trackNumber,
                discNumber = discNumber,
                formatHint = formatHint,
                normalizedArtworkPath = normalizedArtworkPath,
                artworkData = artworkData
            )

            // Returning here skips the lyrics, cache and refresh steps, so a failed write leaves
            // repository state as it was.
            if (!writeResult.isSuccess) {
                Log.w("MetadataEditStateHolder", "Metadata edit failed: ${writeResult.error} - ${writeResult.errorMessage}")
                return@withContext MetadataEditResult(
                    success = false,
                    error = writeResult.error,
                    errorMessage = writeResult.errorMessage
                )
            }

            // 使用来自写入的封面值。
            val updatedAlbumArtUri: String? = if (providedArtworkData?.isUserSelected == true) {
                // 用户显式选择了新的封面——不回退到缓存的 MediaStore 原始 URI。
                null
            } else {
                // This branch runs only when the artwork was not chosen by the user. It prefers
                // the URI reported by the writer and keeps the song's existing URI when the writer
                // reports none.
                writeResult.updatedAlbumArtUri ?: song.albumArtUriString
            }

            // 持久化歌词
            if (lyricsText != null) {
                // The trimmed non-blank text is stored; otherwise any stored lyrics are removed.
                musicRepository.setLyrics(songId, lyricsText)
            } else {
                musicRepository.clearLyrics(songId)
            }

            val updatedSong = song.copy(
                title = title,
                artist = artist,
                album = album,
                albumArtist = albumArtist.trim().takeIf { it.isNotBlank() },
                albumArtUriString = updatedAlbumArtUri,
                genre = genre,
                lyrics = lyricsText,
                trackNumber = trackNumber,
                discNumber = discNumber
            )

            // 从仓库重新读取歌曲；失败时回退到本地更新的副本，并保留新的封面值。
            val refreshedSong = try {
                // If the repository yields null or throws, the locally built copy is used instead.
                musicRepository.observeSong(song.id).first() ?: updatedSong
            } catch (e: Exception) {
                updatedSong
            }
            // The artwork URI decided above overrides whatever the repository copy carries.
            val finalSong = refreshedSong.copy(albumArtUriString = updatedAlbumArtUri)

            // 逐出旧的封面缓存键，使下一次封面渲染重新加载。
            val eviction = if (providedArtworkData?.isUserSelected == true) {
                // With user-selected artwork the new URI is null, so the old key is evicted.
                // Otherwise the URI still in use is evicted, so the next render reloads it under
                // the same key.
                song.albumArtUriString
            } else {
                updatedAlbumArtUri
            }
            if (eviction != null) {
                albumArtCache.evict(eviction)
            }

            // This is called even when the URI is null.
            artworkRepository.cacheArtwork(updatedAlbumArtUri)

            MetadataEditResult(
                success = true,
                updatedSong = finalSong,
                updatedAlbumArtUri = finalSong.albumArtUriString,
                parsedLyrics = parsedLyrics
            )
        }
    }

    /**
     * A file that does not exist counts as success. An unwritable file returns false without
     * attempting deletion. Otherwise the result of the delete call is returned.
     */
    suspend fun deleteSourceFile(song: Song): Boolean = withContext(DispatcherProvider.io) {
        val path = song.path
        val fileInfo = MediaFileHelper.getFileInfo(path)
        if (!fileInfo.exists) return@withContext true
        if (!fileInfo.canWrite) return@withContext false
        MediaFileHelper.deleteFile(context, path)
    }

    private fun numericIdOf(song: Song): Long? {
        song.id.toLongOrNull()?.let { return it }

        val candidates = buildList<String> {
            if (song.contentUriString.isNotBlank()) {
                add(song.contentUriString)
            }
            if (song.id.startsWith("external:")) {
                add(song.id.removePrefix("external:"))
            }
        }

        for (candidate in candidates) {
            val uri = runCatching { Uri.parse(candidate) }.getOrNull() ?: continue
            if (uri.scheme != "content") {
                continue
            }
            uri.lastPathSegment?.toLongOrNull()?.let { return it }
        }
        return null
    }

}
