/*
 * Runs a Navidrome sync as WorkManager work. The companion builds the requests, and doWork picks a
 * single-playlist sync or a full sequential sync by whether the input carries a playlist id. It
 * then turns the repository's Kotlin Result into a WorkManager result.
 */
package com.galtaria.mfbyy.data.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import unnamed.NavidromeRepository
import unnamed.syncPlaylistSongs

/**
 * Syncs the Navidrome library and every playlist, or one playlist when the input names it. Progress
 * goes out as progress_value/progress_message; a failure's message as error_message.
 */
class NavidromeSyncWorker(
    context: Context,
    params: WorkerParameters,
    private val repository: NavidromeRepository,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val playlistId = inputData.getString(KEY_PLAYLIST_ID)
        val result = if (playlistId != null) {
            // The library songs sync runs only after the playlist sync succeeds. Its return value
            // is not used, so result stays the playlist sync's own Result.
            repository.syncPlaylistSongs(playlistId).onSuccess { repository.syncLibrarySongs() }
        } else {
            // Each callback publishes progress_value and progress_message. setProgressAsync is not
            // awaited.
            repository.syncLibraryAndPlaylistsSequentially { progress, message ->
                setProgressAsync(workDataOf("progress_value" to progress, "progress_message" to message))
            }
        }
        // A failure whose message is null puts a null error_message in the output.
        return result.fold(
            onSuccess = { Result.success() },
            onFailure = { Result.failure(workDataOf("error_message" to it.message)) }
        )
    }

    companion object {
        private const val KEY_PLAYLIST_ID = "playlist_id"

        /**
         * This request has no input data, so doWork takes the full-sync branch.
         */
        fun buildSyncAllRequest(): OneTimeWorkRequest = OneTimeWorkRequestBuilder<NavidromeSyncWorker>().build()

        fun buildPlaylistRequest(playlistId: String): OneTimeWorkRequest =
            OneTimeWorkRequestBuilder<NavidromeSyncWorker>().setInputData(workDataOf(KEY_PLAYLIST_ID to playlistId)).build()
    }
}
