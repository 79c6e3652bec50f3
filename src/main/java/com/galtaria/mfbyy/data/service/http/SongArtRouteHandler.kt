/*
 * Serves a song's artwork over HTTP for a Ktor route, with the service handling lookup, access
 * checks, file metadata, date formatting and the fallback image. Each request goes through these
 * steps in order: read `songId`, check access, find the song, then stream its file. A
 * Last-Modified header is added only when a modification time is known. A client disconnect during
 * streaming is logged and ends the request. Any other exception is logged and answered with the
 * fallback file.
 */
package com.galtaria.mfbyy.data.service.http

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondOutputStream
import io.ktor.server.routing.RoutingContext
import unnamed.AppLogger

class SongArtRouteHandler(
    private val service: MediaFileHttpServerService
) {
    suspend operator fun invoke(context: RoutingContext) {
        val songId = context.call.parameters["songId"]
        // A missing path parameter gets a 400 before the service is consulted.
        if (songId == null) {
            context.call.respond(HttpStatusCode.BadRequest, "Song ID is missing")
            return
        }
        // When access is denied, this method returns here without sending any response of its own.
        if (!service.checkSongAccess(context.call, songId)) return
        val song = service.findSong(songId)

        if (song != null) {
            try {
                val fileMeta = service.fileMetaFor(song)
                // Only the logger lookups and argument reads remain here; no message is written
                with(service) {
                    AppLogger.getLogger(logTag)
                }
                song.id
                fileMeta.length
                fileMeta.lastModified
                fileMeta.contentType
                AppLogger.getLogger("PX_CAST_HTTP")
                song.id
                fileMeta.length
                fileMeta.lastModified
                fileMeta.contentType.toString()
                // Headers must be set before `respondOutputStream` starts the body, so this runs
                // first.
                fileMeta.lastModified?.let {
                    context.call.response.header(HttpHeaders.LastModified, service.formatHttpDate(it))
                }
                // The producer opens the stream only when the body is written, and `use` closes it
                // even if the copy fails partway.
                context.call.respondOutputStream(
                    contentType = fileMeta.contentType,
                    producer = {
                        fileMeta.inputProvider().use { inStream ->
                            inStream.copyTo(this)
                        }
                    }
                )
            } catch (t: Exception) {
                // No fallback is tried for a closed client, since nothing can receive it.
                if (service.isClientClosed(t)) {
                    with(service) {
                        AppLogger.getLogger(logTag)
                    }
                    song.id
                    AppLogger.getLogger("PX_CAST_HTTP")
                        .info("GET /art client_closed songId=${song.id} error=${t::class.java.simpleName}")
                    return
                }
                with(service) {
                    AppLogger.getLogger(logTag).error(
                        t,
                        "GET /art exception. songId=%s",
                        song.id
                    )
                }
                AppLogger.getLogger("PX_CAST_HTTP").error(t, "GET /art exception songId=${song.id}")
                // Respond with the fallback file instead
                val fallbackMeta = service.fallbackFileMeta()
                // This call sits outside the `try`, so a failure while serving the fallback
                // propagates out of `invoke`.
                context.call.respondOutputStream(
                    contentType = fallbackMeta.contentType,
                    producer = {
                        fallbackMeta.inputProvider().use { inStream ->
                            inStream.copyTo(this)
                        }
                    }
                )
            }
        } else {
            with(service) {
                AppLogger.getLogger(logTag)
                    .info("GET /art unresolved songId=%s (repository+MediaStore fallback miss)", songId)
            }
            AppLogger.getLogger("PX_CAST_HTTP").warn("GET /art unresolved songId=$songId")
            // A song the service cannot find is logged on both loggers and answered with a 404.
            context.call.respond(HttpStatusCode.NotFound, "Song not found")
        }
    }
}
