/*
 * Deletes songs from the device, either by asking the system for delete consent on Android 11 and
 * later or, failing that, by showing a confirmation dialog and deleting the files directly.
 * deleteSongs and removeSong run on the caller's coroutine scope from DeleteCallbacks and report
 * progress through its message and deletion callbacks. When consent is needed, an IntentSender is
 * pushed to events, and the selection and callbacks are parked in the mutable fields for later
 * use. Both flows refuse to delete the song the player currently holds.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.os.Build
import com.galtaria.mfbyy.MetadataEditStateHolder
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.SongUpdater
import com.galtaria.mfbyy.data.model.Song
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SongRemovalManager(
    private val songRepository: MusicRepository,
    private val fileRepository: MetadataEditStateHolder,
    private val playbackRepository: LibraryRepository,
    private val playbackController: SongUpdater,
    private val playerState: PlayerViewModel2,
    private val playerViewModel: StateScopeProvider,
    private val context: Context
) {
    // Delete-consent requests that the UI has to launch
    private val eventFlow = MutableSharedFlow<IntentSender>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events = eventFlow.asSharedFlow()

    /**
     * Set by removeSong to the song whose single-delete consent request was emitted.
     */
    private var pendingSong: Song? = null
    private var onResult: ((Boolean) -> Unit)? = null
    /**
     * Set by deleteSongs to the songs whose URIs the delete request granted.
     */
    private var removedSongs: List<Song>? = null
    /**
     * Counts songs left out of the consent request: the playing song that was skipped plus
     * resolved songs whose URI was not granted.
     */
    private var removedCount = 0
    private var onComplete: (() -> Unit)? = null

    /**
     * Suspends on the main thread until the user taps Delete or Cancel or dismisses the dialog. It
     * returns false without showing anything if the activity is finishing or destroyed, and false
     * on any exception.
     */
    private suspend fun showBatchDeleteDialog(activity: Activity, count: Int): Boolean =
        withContext(Dispatchers.Main) {
            try {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@withContext false
                }

                val deferred = CompletableDeferred<Boolean>()

                // The count is passed twice, once to pick the plural form and once as the format
                // argument, so a count of 3 picks the form for 3 and fills in 3.
                val title =
                        context.resources.getQuantityString(
                                R.plurals.song_removal_delete_songs_confirmation_title,
                                count,
                                count
                        )
                val message =
                        context.getString(R.string.song_removal_delete_songs_permanent_message)

                val dialog =
                        MaterialAlertDialogBuilder(activity)
                                .setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(context.getString(R.string.common_delete)) {
                                        // The first of Delete, Cancel or dismiss to fire completes
                                        // the deferred. Any later completion has no effect.
                                        _,
                                        _ ->
                                    deferred.complete(true)
                                }
                                .setNegativeButton(context.getString(R.string.common_cancel)) { _, _
                                    ->
                                    deferred.complete(false)
                                }
                                .setOnCancelListener { deferred.complete(false) }
                                .setCancelable(true)
                                .create()

                dialog.show()
                deferred.await()
            } catch (e: Exception) {
                false
            }
        }
    /**
     * Works the same way as the batch dialog, but names the song's title and displayArtist in the
     * message.
     */
    suspend fun showSingleDeleteDialog(activity: Activity, song: Song): Boolean =
        withContext(Dispatchers.Main) {
            try {
                if (activity.isFinishing || activity.isDestroyed) {
                    return@withContext false
                }

                val deferred = CompletableDeferred<Boolean>()

                val dialog =
                        MaterialAlertDialogBuilder(activity)
                                .setTitle(
                                        activity.getString(
                                                R.string.song_removal_dialog_delete_song_title
                                        )
                                )
                                .setMessage(
                                        activity.getString(
                                                R.string.song_removal_dialog_delete_song_message,
                                                song.title,
                                                song.displayArtist
                                        )
                                )
                                .setPositiveButton(activity.getString(R.string.common_delete)) {
                                        _,
                                        _ ->
                                    deferred.complete(true)
                                }
                                .setNegativeButton(activity.getString(R.string.common_cancel)) { _,
                                    _ ->
                                    deferred.complete(false)
                                }
                                .setOnCancelListener { deferred.complete(false) }
                                .setCancelable(true)
                                .create()

                dialog.show()
                deferred.await()
            } catch (e: Exception) {
                false
            }
        }
    suspend fun deleteFile(song: Song): Boolean = fileRepository.deleteSourceFile(song)
    /**
     * Removes the song from the playback controller first, then deletes its repository row by
     * numeric id, then purges it from the library repository.
     */
    suspend fun purgeSong(song: Song) {
        playbackController.removeSong(song.id)
        songRepository.deleteById(song.id.toLong())
        playbackRepository.purgeSong(song.id)
    }
    /**
     * A non-numeric id turns into a null id via toLongOrNull, so resolution relies on the content
     * URI string or path. Any throwable, or no resolvable URI, yields null, which sends removeSong
     * to the dialog path.
     */
    private fun resolveDeleteSender(activity: Activity, song: Song): IntentSender? {
        return try {
            val uri = PermissionChecker.resolveUri(
                activity,
                song.id.toLongOrNull(),
                song.contentUriString,
                song.path
            )
            uri?.let {
                PermissionChecker.createDeleteSender(activity, listOf(it))
            }
        } catch (e: Throwable) {
            null
        }
    }
    fun deleteSongs(
        activity: Activity,
        songs: List<Song>,
        onComplete: () -> Unit,
        callbacks: DeleteCallbacks
    ) {
        with(callbacks) {
            scope.launch {
                val currentSongId = playerState.playerState.value.song?.id
                // The currently playing song is filtered out. For example, 5 songs with one
                // playing leave 4 to delete and a skippedCount of 1.
                val songsToDelete = songs.filter { it.id != currentSongId }

                if (songsToDelete.isEmpty()) {
                    onMessage(context.getString(R.string.song_removal_cannot_delete_currently_playing))
                    return@launch
                }

                val skippedCount = songs.size - songsToDelete.size

                // Android 11+: ask the system for delete consent when every song has a URI
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // URIs are resolved off the main thread. Songs that don't resolve are dropped,
                    // so a shorter list means at least one song has no URI.
                    val resolved = withContext(Dispatchers.IO) {
                        songsToDelete.mapNotNull { song ->
                            PermissionChecker.resolveUri(
                                activity,
                                song.id.toLongOrNull(),
                                song.contentUriString,
                                song.path
                            )?.let { song to it }
                        }
                    }

                    // The consent request is used only when every remaining song resolved.
                    // Otherwise the whole batch goes through the dialog and direct file deletion.
                    if (resolved.size == songsToDelete.size) {
                        // URIs are deduplicated by their string form, so two songs that share a
                        // URI produce a single entry in the request.
                        val uris = resolved.map { it.second }.distinctBy { it.toString() }
                        val request = try {
                            PermissionChecker.createDeleteRequest(activity, uris)
                        } catch (e: Throwable) {
                            null
                        }
                        if (request != null) {
                            val allowed = request.grantedUris.map { it.toString() }.toSet()
                            val allowedSongs = resolved.filter { allowed.contains(it.second.toString()) }.map { it.first }
                            removedSongs = allowedSongs
                            // Example: 5 songs, 1 playing, 4 resolved and 3 granted gives
                            // removedSongs of 3 and removedCount of 1 + (4 - 3) = 2.
                            removedCount = skippedCount + (songsToDelete.size - allowedSongs.size)
                            this@SongRemovalManager.onComplete = onComplete
                            // After emitting, this path returns without calling onComplete or
                            // refreshSelection. onComplete is kept in the field instead.
                            eventFlow.emit(request.intentSender)
                            return@launch
                        }
                    }
                }

                // This is reached before Android 11, when some URI didn't resolve, or when
                // building the request threw. Declining still calls onComplete.
                if (!showBatchDeleteDialog(activity, songsToDelete.size)) {
                    onComplete()
                    return@launch
                }

                var deletedCount = 0
                // Files are deleted one at a time. Only songs whose file deletion returned true
                // are reported through onIdDeleted and onSongDeleted and counted.
                for (song in songsToDelete) {
                    if (deleteFile(song)) {
                        onIdDeleted(song.id)
                        onSongDeleted(song)
                        deletedCount++
                    }
                }

                when {
                    // The message depends on the outcome. Full success with nothing skipped uses
                    // the plural count. Full success with skips reports deleted and skipped. A
                    // partial result reports deleted against attempted, for example 2 and 4. Zero
                    // deletions report failure.
                    deletedCount == songsToDelete.size && skippedCount == 0 -> {
                        onMessage(context.resources.getQuantityString(
                            R.plurals.song_removal_n_files_deleted,
                            deletedCount,
                            deletedCount
                        ))
                    }
                    deletedCount == songsToDelete.size && skippedCount > 0 -> {
                        onMessage(context.getString(
                            R.string.song_removal_batch_delete_files_deleted_skipped_format,
                            deletedCount,
                            skippedCount
                        ))
                    }
                    deletedCount > 0 -> {
                        onMessage(context.getString(
                            R.string.song_removal_batch_delete_partial_format,
                            deletedCount,
                            songsToDelete.size
                        ))
                    }
                    else -> {
                        onMessage(context.getString(R.string.song_removal_delete_files_failed))
                    }
                }

                // The selection is refreshed before onComplete runs, so the caller sees the
                // updated state.
                playerViewModel.refreshSelection()
                onComplete()
            }
        }
    }
    /**
     * Single-song version of deleteSongs. It reports through onResult, with true only after the
     * file is actually deleted.
     */
    fun removeSong(
        activity: Activity,
        song: Song,
        onResult: (Boolean) -> Unit,
        callbacks: DeleteCallbacks
    ) {
        with(callbacks) {
            scope.launch {
                val currentSong = playerState.playerState.value.song
                // A playing song is rejected immediately with a message and onResult(false).
                if (currentSong?.id == song.id) {
                    onMessage(context.getString(R.string.song_removal_cannot_delete_currently_playing))
                    onResult(false)
                    return@launch
                }

                val deleteSender: IntentSender? =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            withContext(Dispatchers.IO) { resolveDeleteSender(activity, song) }
                        } else {
                            null
                        }
                // When a consent sender exists, the song and the callback are parked and the
                // sender is emitted. onResult is not called on this path.
                if (deleteSender != null) {
                    pendingSong = song
                    this@SongRemovalManager.onResult = onResult
                    eventFlow.emit(deleteSender)
                    return@launch
                }

                if (!showSingleDeleteDialog(activity, song)) {
                    onResult(false)
                    return@launch
                }

                // A failed deletion gets the file-not-found message, and no deletion callbacks
                // fire.
                val deleted = deleteFile(song)
                if (!deleted) {
                    onMessage(context.getString(R.string.song_removal_delete_file_not_found))
                    onResult(false)
                    return@launch
                }
                onMessage(context.getString(R.string.song_removal_file_deleted))
                // On success the message is sent first, then the id and song callbacks, then
                // onResult(true). Unlike the batch flow, refreshSelection is not called here.
                onIdDeleted(song.id)
                onSongDeleted(song)
                onResult(true)
            }
        }
    }
}
