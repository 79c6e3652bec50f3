/*
 * Registers the media server's HTTP routes on a Ktor application: health, song and art paths each
 * get a GET and a HEAD handler, built per request from the service and invoked with the route's
 * call context.
 */
package com.galtaria.mfbyy.data.service.http

import io.ktor.server.application.Application
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import io.ktor.server.routing.head
import io.ktor.server.routing.routing

internal fun MediaFileHttpServerService.setUpRouting(application: Application) {
    application.routing {
        configureRoutes(this)
    }
}

private fun MediaFileHttpServerService.configureRoutes(routing: Routing) {
    routing.get("/health") { HeadHealthResponder(this@configureRoutes)(this) }
    routing.head("/health") { HeadArtAccessCheck(this@configureRoutes)(this) }
    // The {songId} segment is a Ktor path parameter, so this one route matches every song
    // identifier.
    routing.get("/song/{songId}") { SongRouteHandler(this@configureRoutes)(this) }
    routing.head("/song/{songId}") { handleHeadSong(this@configureRoutes) }
    routing.get("/art/{songId}") { SongArtRouteHandler(this@configureRoutes)(this) }
    routing.head("/art/{songId}") { HeadArtSongHandler(this@configureRoutes)(this) }
}
