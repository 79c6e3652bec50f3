/*
 * Transcodes the song into the cache file and records the result on this cached entry. On success
 * it marks the entry complete. On any throwable it marks the entry failed, deletes the partial
 * file and logs the error unless the service treats it as expected.
 */
package com.galtaria.mfbyy.data.service.http

import android.net.Uri
import com.galtaria.mfbyy.data.model.Song
import java.io.File
import unnamed.AppLogger

internal suspend fun MediaFileHttpServerService.CachedFile.transcodeToFile(
    file: File,
    songId: String,
    service: MediaFileHttpServerService,
    sourceMeta: MediaFileHttpServerService.SourceMeta,
    song: Song,
    sourceUri: Uri
) {
    runCatching {
        file.outputStream().use { fos ->
            MediaFileHttpServerService.transcodeInto(service, sourceMeta, song, sourceUri, fos)
        }
        markComplete(true)
        AppLogger.create("PX_CAST_HTTP")
        file.length()
    }.exceptionOrNull()?.let { err ->
        markFailed(true)
        runCatching { file.delete() }
        if (!MediaFileHttpServerService.isExpectedFailure(service, err)) {
            AppLogger.create(service.logTag).error(err, "transcode-cache bg transcode failed songId=%s", songId)
            AppLogger.create("PX_CAST_HTTP").error(err, "transcode_cache_error songId=$songId")
        }
    }
    // Runs on both paths after the flag is set, so callers of awaitTranscodeTimeout always see a
    // final state.
    readyLatch.countDown()
}
