/*
 * Serves HEAD for a song's artwork. It validates the songId parameter and access, resolves the
 * song through the host, and then replies with the content type, an optional Last-Modified and a
 * HeadResponse length built from the file metadata. If reading that metadata throws and the client
 * is still open, it logs the error and answers with the host's fallback metadata instead.
 */
package com.galtaria.mfbyy.data.service.http

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import unnamed.AppLogger

class HeadArtSongHandler(
    private val host: MediaFileHttpServerService
) {
    suspend operator fun invoke(call: RoutingContext) {
        val songId = call.call.parameters["songId"]
        // A missing parameter gets a 400 before any access check or lookup runs.
        if (songId == null) {
            call.call.respond(HttpStatusCode.BadRequest)
            return
        }
        // After a failed check this handler sends nothing more and skips the song lookup.
        if (!host.checkSongAccess(call.call, songId)) return
        val song = host.findSong(songId)
        if (song == null) {
            AppLogger.forTag(host.logTag)
                .info("HEAD /art unresolved songId=%s (repository+MediaStore fallback miss)", songId)
            AppLogger.forTag("PX_CAST_HTTP").warn("HEAD /art unresolved songId=$songId")
            call.call.respond(HttpStatusCode.NotFound)
            return
        }
        try {
            val meta = host.fileMetaFor(song)
            call.call.response.header(HttpHeaders.ContentType, meta.contentType.toString())
            // A null or zero length becomes null in the HeadResponse: 0L or null gives null, while
            // 2048L stays 2048.
            val len = meta.length ?: 0L
            meta.lastModified?.let {
                call.call.response.header(
                    HttpHeaders.LastModified,
                    host.formatHttpDate(it)
                )
            }
            call.call.respond(MediaFileHttpServerService.HeadResponse(len.takeIf { it > 0L }))
        } catch (e: Exception) {
            if (!host.isClientClosed(e)) {
                AppLogger.forTag(host.logTag).error(e, "HEAD /art exception. songId=%s", song.id)
                AppLogger.forTag("PX_CAST_HTTP").error(e, "HEAD /art exception songId=${song.id}")
            } else {
                // A closed client gets only an info log and no response, so the fallback headers
                // are never written.
                AppLogger.forTag("PX_CAST_HTTP")
                    .info("HEAD /art client_closed songId=${song.id} error=${e.javaClass.simpleName}")
                return
            }
            val meta = host.fallbackFileMeta()
            call.call.response.header(HttpHeaders.ContentType, meta.contentType.toString())
            meta.lastModified?.let {
                call.call.response.header(
                    HttpHeaders.LastModified,
                    host.formatHttpDate(it)
                )
            }
            call.call.respond(MediaFileHttpServerService.HeadResponse(meta.length))
        }
    }
}
