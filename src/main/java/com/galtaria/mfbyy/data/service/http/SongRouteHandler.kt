/*
 * Answers a song request by checking the songId parameter and access, looking the song up, and
 * then picking one response path from the source's MIME type and whether the service can transcode
 * it. Transcodable ALAC, FLAC and AC-3/E-AC-3 sources go to streamWithRange. ALAC the service
 * cannot transcode is sent as audio/mp4. Every other case opens a stream source and goes through
 * respondStream. All paths pass the request's Range header to the service, and exceptions from any
 * path are caught in one handler at the end.
 */
package com.galtaria.mfbyy.data.service.http

import android.net.Uri
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import unnamed.AppLogger as Logger

/**
 * Handler for the `GET /song` endpoint of [MediaFileHttpServerService].
 *
 * Serves a song's audio stream:
 *  - ALAC, FLAC and AC-3/E-AC-3 sources the service can decode go through range streaming.
 *  - ALAC without an available decoder is served as raw M4A.
 *  - Everything else is streamed with its resolved content type.
 */
internal class SongRouteHandler(private val service: MediaFileHttpServerService) {

    /**
     * Each early exit returns once a response has been chosen, so no later branch writes to the
     * same call.
     */
    suspend operator fun invoke(context: RoutingContext) {
        // An absent songId parameter ends the request with 400 before any lookup is done.
        val songId = context.call.parameters["songId"] ?: run {
            context.call.response.status(HttpStatusCode.BadRequest)
            context.call.respond("Song ID is missing")
            return
        }

        // When access is refused, this handler returns without setting a status or body of its
        // own.
        if (!service.checkSongAccess(context.call, songId)) return

        // A null result means the song could not be resolved, and the request ends with 404.
        val song = service.findSong(songId)
        if (song == null) {
            Logger.tag(service.logTag).i("GET /song unresolved songId=%s (repository+MediaStore fallback miss)", songId)
            Logger.tag("PX_CAST_HTTP").w("GET /song unresolved songId=$songId")
            context.call.response.status(HttpStatusCode.NotFound)
            context.call.respond("Song not found")
            return
        }

        try {
            val contentUri = Uri.parse(song.contentUriString)
            val source = service.createSource(song, contentUri)
            // The && stops on a non-ALAC or null source, so checkNotNull only runs when source is
            // already known to be non-null.
            val isAlacHandled = source?.mimeType == "audio/alac" && service.canTranscode(checkNotNull(source))

            when {
                // A transcodable ALAC source takes this branch, and the second ALAC branch below
                // only sees ALAC sources that canTranscode rejected.
                isAlacHandled -> {
                    val rangeHeader = context.call.request.headers[HttpHeaders.Range]
                    service.streamWithRange(context.call, song, checkNotNull(source), contentUri, rangeHeader)
                }
                source?.mimeType == "audio/alac" -> {
                    // Narrows source to non-null so sampleRate can be read in the log lines.
                    checkNotNull(source)
                    Logger.tag(service.logTag).i(
                        "GET /song ALAC decoder unavailable songId=%s sr=%d, serving raw M4A",
                        song.id, source.sampleRate
                    )
                    Logger.tag("PX_CAST_HTTP").i("GET /song alac_fallback_raw songId=${song.id} sr=${source.sampleRate}")
                    val rangeHeader = context.call.request.headers[HttpHeaders.Range]
                    val streamSource = service.openStreamSource(song, contentUri)
                    if (streamSource != null) {
                        // The Last-Modified header is set before respondStream because response
                        // headers have to be in place before the body is sent.
                        streamSource.lastModified()?.let {
                            context.call.response.header(HttpHeaders.LastModified, service.formatHttpDate(it))
                        }
                        // The audio/mp4 type is fixed here rather than probed, so the raw ALAC
                        // file goes out as M4A.
                        service.respondStream(
                            call = context.call,
                            contentType = ContentType.parse("audio/mp4"),
                            contentLength = streamSource.length(),
                            rangeHeader = rangeHeader,
                            openStream = { streamSource.open() }
                        )
                    } else {
                        context.call.response.status(HttpStatusCode.NotFound)
                        context.call.respond("File not found")
                    }
                }
                // If the comparison is true, source cannot be null, which lets it be passed to
                // canTranscode. A FLAC source that canTranscode rejects goes on to the else branch
                // and is streamed as it is.
                source?.mimeType == "audio/flac" && service.canTranscode(source) -> {
                    val rangeHeader = context.call.request.headers[HttpHeaders.Range]
                    service.streamWithRange(context.call, song, source, contentUri, rangeHeader)
                }
                (source?.mimeType == "audio/ac3" || source?.mimeType == "audio/eac3") &&
                    service.canTranscode(source) -> {
                    val rangeHeader = context.call.request.headers[HttpHeaders.Range]
                    service.streamWithRange(context.call, song, source, contentUri, rangeHeader)
                }
                else -> {
                    // This branch also catches a null source, since every comparison above is
                    // false when source is null. The content type is probed before the file is
                    // opened, even when opening then fails.
                    val contentInfo = service.probeContentType(song, contentUri)
                    val contentType = service.toContentType(contentInfo)
                    val rangeHeader = context.call.request.headers[HttpHeaders.Range]
                    val streamSource = service.openStreamSource(song, contentUri)

                    when {
                        streamSource != null -> {
                            streamSource.lastModified()?.let {
                                context.call.response.header(HttpHeaders.LastModified, service.formatHttpDate(it))
                            }
                            service.respondStream(
                                call = context.call,
                                contentType = contentType,
                                contentLength = streamSource.length(),
                                rangeHeader = rangeHeader,
                                openStream = { streamSource.open() }
                            )
                        }
                        else -> {
                            Logger.tag(service.logTag).i(
                                "GET /song failed to resolve source. songId=%s uri=%s path=%s mime=%s",
                                song.id, song.contentUriString, song.path, song.mimeType
                            )
                            // No stream source means the song record exists but its content could
                            // not be opened, which also ends in 404.
                            context.call.response.status(HttpStatusCode.NotFound)
                            context.call.respond("File not found")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A client disconnect is logged at info level and the handler returns without writing
            // a status or body.
            if (service.isClientClosed(e)) {
                Logger.tag("PX_CAST_HTTP").i(
                    "GET /song client_closed songId=${song.id} uri=${song.contentUriString} error=${e.javaClass.simpleName}"
                )
                return
            }
            Logger.tag(service.logTag).e(e, "GET /song exception. songId=%s uri=%s", song.id, song.contentUriString)
            Logger.tag("PX_CAST_HTTP").e(e, "GET /song exception songId=${song.id} uri=${song.contentUriString}")
            // Any other exception ends in 500 with the exception message in the body, and a null
            // message appears there as the text "null".
            context.call.response.status(HttpStatusCode.InternalServerError)
            context.call.respond("Error serving file: ${e.message}")
        }
    }
}
