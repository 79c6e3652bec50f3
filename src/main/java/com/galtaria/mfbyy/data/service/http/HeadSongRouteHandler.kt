/*
 * Answers HTTP HEAD requests for a song with the headers a GET would carry, but no body. It reads
 * the songId parameter, checks access and resolves the song, then asks the service for a source to
 * learn its MIME type. ALAC, FLAC, AC3 and EAC3 that the service can transcode are announced as
 * AAC through respondAudio. ALAC that cannot be transcoded is announced as MP4. All other songs
 * get their content type, range support and modification date from an opened stream source. Client
 * disconnects are only logged, and other failures become a 500.
 */
package com.galtaria.mfbyy.data.service.http

import android.net.Uri
import com.galtaria.mfbyy.data.model.Song
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import unnamed.AppLogger as ErrorReporter

internal suspend fun RoutingContext.handleHeadSong(
    service: MediaFileHttpServerService
) {
    // A request without songId gets a 400, and the early return ends the handler.
    val songId = call.parameters["songId"] ?: run {
        call.respond(HttpStatusCode.BadRequest)
        return
    }
    // When access is refused, nothing more is sent from here.
    if (!service.checkSongAccess(call, songId)) return

    val song = service.findSong(songId) ?: run {
        ErrorReporter.logFactory.get(service.logTag).warn("HEAD /song unresolved songId=%s (repository+MediaStore fallback miss)", songId)
        ErrorReporter.logFactory.get("PX_CAST_HTTP").debug("HEAD /song unresolved songId=$songId")
        call.respond(HttpStatusCode.NotFound)
        return
    }

    try {
        val uri = Uri.parse(song.contentUriString)
        val source = service.createSource(song, uri)
        val mimeType = source?.mimeType
        // ALAC is either transcoded to AAC or passed through as MP4
        val transcodeAlac = if (mimeType == "audio/alac") {
            // checkNotNull cannot fail, since mimeType equals "audio/alac" only when source was
            // non-null.
            service.canTranscode(checkNotNull(source))
        } else {
            false
        }

        when {
            transcodeAlac -> {
                respondAudio(service, song, "audio/aac")
                return
            }

            // This branch is reached only for ALAC the service cannot transcode, so the file is
            // announced as MP4 with no length.
            mimeType == "audio/alac" -> {
                call.response.header("Content-Type", "audio/mp4")
                call.respond(HttpStatusCode.OK)
                return
            }

            mimeType == "audio/flac" && service.canTranscode(source) -> {
                respondAudio(service, song, "audio/aac")
                return
            }

            (mimeType == "audio/ac3" || mimeType == "audio/eac3") && service.canTranscode(source) -> {
                respondAudio(service, song, "audio/aac")
                return
            }
        }

        val contentType = service.toContentType(service.probeContentType(song, uri))
        val streamSource = service.openStreamSource(song, uri) ?: run {
            ErrorReporter.logFactory.get(service.logTag).warn("HEAD /song failed to resolve source. songId=%s uri=%s path=%s", song.id, song.contentUriString, song.path)
            ErrorReporter.logFactory.get("PX_CAST_HTTP").warn("HEAD /song no source songId=${song.id} uri=${song.contentUriString}")
            call.respond(HttpStatusCode.NotFound)
            return
        }
        call.response.header("Content-Type", contentType.toString())
        val contentLength = streamSource.length()
        // A length of 0 or less sends no Accept-Ranges, and takeIf turns it into null, so the
        // reply carries no Content-Length.
        if (contentLength > 0L) {
            call.response.header("Accept-Ranges", "bytes")
        }
        streamSource.lastModified()?.let {
            call.response.header("Last-Modified", service.formatHttpDate(it.toLong()))
        }
        streamSource.prepare()
        call.respond(MediaFileHttpServerService.HeadResponse(contentLength.takeIf { it > 0L }))
    } catch (ex: Exception) {
        // A client that closed the connection gets no reply attempt.
        if (service.isClientClosed(ex)) {
            ErrorReporter.logFactory.get("PX_CAST_HTTP").warn("HEAD /song client_closed songId=${song.id} error=${ex.javaClass.simpleName}")
            return
        }
        ErrorReporter.logFactory.get(service.logTag).error(ex, "HEAD /song exception. songId=%s", song.id)
        ErrorReporter.logFactory.get("PX_CAST_HTTP").error(ex, "HEAD /song exception songId=${song.id}")
        call.respond(HttpStatusCode.InternalServerError)
    }
}

private suspend fun RoutingContext.respondAudio(
    service: MediaFileHttpServerService,
    song: Song,
    contentType: String
) {
    call.response.header("Content-Type", contentType)
    // The length is only known once a finished transcode is cached
    val transcodeRun = service.transcodeCache[song.id]
    var fileLength: Long? = null
    // All three checks must pass, so a transcode still running leaves fileLength null and sends
    // neither length nor Accept-Ranges.
    if (transcodeRun != null && transcodeRun.isReady() && transcodeRun.file().exists()) {
        fileLength = transcodeRun.file().length()
        call.response.header("Accept-Ranges", "bytes")
    }
    // The length goes out with the reply itself, as Ktor writes Content-Length from the content.
    call.respond(MediaFileHttpServerService.HeadResponse(fileLength))
}
