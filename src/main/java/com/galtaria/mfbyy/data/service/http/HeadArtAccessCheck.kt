/*
 * Answers a HEAD request with a bare 200 OK once the host's access check passes; nothing is sent
 * here otherwise.
 */
package com.galtaria.mfbyy.data.service.http

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext

class HeadArtAccessCheck(
    private val host: MediaFileHttpServerService
) {
    suspend operator fun invoke(call: RoutingContext) {
        if (!host.checkAccess(call.call)) return
        call.call.respond(HttpStatusCode.OK)
    }
}
