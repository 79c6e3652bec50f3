package unnamed

import android.net.Uri
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytesWriter
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import io.ktor.utils.io.writeFully
import java.net.ServerSocket
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Base class for per-track streaming proxy servers.
 *
 * Provides shared infrastructure for:
 * - Ktor CIO internal server setup and lifecycle management
 * - URL caching with expiration
 * - Range request forwarding
 * - Proxy URL conversion
 * - Wait-until-ready loop
 * - Stream response forwarding (body piping, status/header mapping)
 *
 * Subclasses implement:
 * - [isStreamable]: whether the ID is supported by this provider
 * - [resolveStreamUrl]: the heavy lookup to get the real stream URL
 * - [encodeId]: how to encode the ID into the last path segment of the proxy URL
 * - [resolveIdFromPath]: how to decode the ID from its encoded form
 * - [getName]: provider name for log messages
 * - [getCacheExpirationMs]: how long resolved URLs are cached
 */
abstract class StreamProxyServer(
    protected val client: OkHttpClient
) {
    protected var server: EmbeddedServer<*, *>? = null
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later launches.
     */
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    protected var job: Job? = null
    protected var port: Int = 0
    protected val urlCache = ConcurrentHashMap<Any, CachedUrl>()

    /** How long to cache resolved stream URLs (ms). */
    protected abstract fun getCacheExpirationMs(): Long

    /** Whether this ID should be routed to this provider's proxy. */
    protected abstract fun isStreamable(id: Any): Boolean

    /** The heavy resolution: look up the real stream URL for this ID. */
    protected abstract suspend fun resolveStreamUrl(id: Any): String?

    /** Encode the ID into the last path segment of the proxy URL. */
    protected abstract fun encodeId(id: Any): String

    /** Decode the ID from a URL host or route parameter. */
    abstract fun resolveIdFromPath(path: String): Any?

    /** The parameter name used in the Ktor route for the ID segment. */
    protected abstract fun getIdParameterName(): String

    /** Human-readable provider name for log messages. */
    protected abstract fun getName(): String

    /** URI scheme for this provider. Used by getProxyUrl to validate the incoming URI. */
    protected abstract fun getScheme(): String

    /** Set of allowed hosts for this provider's upstream streams. */
    protected abstract fun getAllowedHosts(): Set<String>

    /** Path prefix of proxy URLs. Used by buildUrl. */
    protected abstract fun getBasePath(): String

    /** The Ktor route path for the main stream endpoint. */
    protected abstract fun getRoutePath(): String

    private fun buildServer(port: Int): EmbeddedServer<*, *> {
        return embeddedServer(CIO, port = port, host = "127.0.0.1") {
            routing {
                // Main stream route handler
                get(getRoutePath()) {
                    val idStr = call.parameters[getIdParameterName()]
                    val id = idStr?.let { resolveIdFromPath(it) }
                    // A missing parameter, an undecodable ID or one this provider doesn't handle
                    // all get 400.
                    if (id == null || !isStreamable(id)) {
                        return@get call.respond(HttpStatusCode.BadRequest, "Invalid ID")
                    }

                    try {
                        // The range is validated before the ID is resolved, so an unsatisfiable
                        // range gets 416 without the heavy lookup.
                        val range = RangeHeaderParser.parse(call.request.headers["Range"])
                        if (!range.isSatisfiable()) {
                            return@get call.respond(
                                HttpStatusCode(416, "Range Not Satisfiable"),
                                "Invalid range header"
                            )
                        }
                        val streamUrl = getCachedStreamUrl(id)

                        // A blank URL is treated the same as none.
                        if (streamUrl.isNullOrBlank()) {
                            call.respond(HttpStatusCode.NotFound, "No stream URL available")
                            return@get
                        }

                        // Every URL, cached or freshly resolved, must be HTTPS on an allowed host
                        // before any upstream request is made.
                        if (
                            !RangeHeaderParser.isAllowedUrl(
                                url = streamUrl,
                                allowedHosts = getAllowedHosts(),
                                httpsOnly = true
                            )
                        ) {
                            call.respond(HttpStatusCode.BadGateway, "Rejected upstream stream URL")
                            return@get
                        }

                        val upstreamRequest = Request.Builder()
                            .url(streamUrl)
                        range.toHeaderValue()?.let { upstreamRequest.header("Range", it) }

                        // execute() blocks, so it runs on the IO dispatcher; use closes the
                        // response on every return path.
                        withContext(Dispatchers.IO) {
                            client.newCall(upstreamRequest.build()).execute()
                        }.use { upstream ->
                            if (upstream.code != 200 && upstream.code != 206) {
                                // Upstream failures are mapped to a status through statusFor; no
                                // body is forwarded.
                                call.respond(
                                    RangeHeaderParser.statusFor(upstream.code),
                                    "Upstream stream request failed"
                                )
                                return@get
                            }

                            val upstreamBody = upstream.body!!
                            val contentType = upstream.header("Content-Type")
                            // Content type and length are checked before any status or header is
                            // set, so a rejection can still send its own status.
                            if (!RangeHeaderParser.isVideoType(contentType)) {
                                call.respond(HttpStatusCode.BadGateway, "Unsupported stream content type")
                                return@get
                            }
                            val contentLength = upstream.header("Content-Length")
                            if (!RangeHeaderParser.isValidLength(contentLength)) {
                                call.respond(HttpStatusCode(413, "Payload Too Large"), "Stream content too large")
                                return@get
                            }
                            val contentRange = upstream.header("Content-Range")
                            val acceptRanges = upstream.header("Accept-Ranges")

                            // Build response—either full stream or range
                            call.response.status(
                                if (upstream.code == 206) HttpStatusCode.PartialContent else HttpStatusCode.OK
                            )
                            // Defaults to "bytes" when upstream omits Accept-Ranges.
                            call.response.header("Accept-Ranges", acceptRanges ?: "bytes")
                            contentRange?.let { call.response.header("Content-Range", it) }

                            call.respondBytesWriter(
                                contentType = contentType?.substringBefore(';')?.trim()?.let {
                                    runCatching { ContentType.parse(it) }.getOrNull()
                                } ?: ContentType.Audio.Any,
                                contentLength = contentLength?.toLongOrNull()
                            ) {
                                // The blocking reads of the upstream stream run on the IO
                                // dispatcher.
                                withContext(Dispatchers.IO) {
                                    upstreamBody.byteStream().use { input ->
                                        val buffer = ByteArray(64 * 1024)
                                        // Copies in 64 KiB chunks until read() returns -1 at end
                                        // of stream.
                                        var bytes = input.read(buffer)
                                        while (bytes != -1) {
                                            writeFully(buffer, 0, bytes)
                                            bytes = input.read(buffer)
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Matches on the exception text; these cases come from the client or the
                        // call ending mid-stream and are not logged.
                        val msg = e.toString()
                        if (!msg.contains("ChannelWriteException") &&
                            !msg.contains("ClosedChannelException") &&
                            !msg.contains("Broken pipe") &&
                            !msg.contains("JobCancellationException")) {
                            AppLogger.LogFactory.warn(e, "${getName()} stream failed")
                        }
                    }
                }
            }
        }
    }

    data class CachedUrl(
        val url: String,
        val timestamp: Long,
        val expirationMs: Long
    ) {
        fun isExpired(): Boolean {
            // Strictly greater: timestamp 1000 with expirationMs 60000 stays valid through 61000
            // and is expired from 61001.
            return System.currentTimeMillis() - timestamp > expirationMs
        }
    }

    // -------------------------------------------------------------------------
    // Proxy URL building
    // -------------------------------------------------------------------------

    /**
     * Builds a proxy URL for the given ID.
     * Returns `http://127.0.0.1:{port}{basePath}/{encodedId}`.
     * Subclass-specific encoding is delegated to [encodeId].
     * Returns `""` if the server has no port yet or the ID isn't streamable.
     */
    fun buildUrl(id: Any): String {
        // Port 0 means the server hasn't started, so no proxy URL can be formed yet.
        if (port == 0) return ""
        if (!isStreamable(id)) return ""
        return "http://127.0.0.1:$port${getBasePath()}/${encodeId(id)}"
    }

    /**
     * Converts a URL of this provider back to a proxy URL.
     * - Must be a URL of the correct scheme for this provider.
     * - The host (ID) must be resolvable via [resolveIdFromPath].
     * Returns `null` if any check fails.
     */
    fun getProxyUrl(url: String): String? {
        val uri = Uri.parse(url)
        if (uri.scheme != getScheme()) return null
        val host = getHost(uri) ?: return null
        // The host segment must be a resolvable ID (not an arbitrary domain)
        val id = resolveIdFromPath(host) ?: return null
        if (!isStreamable(id)) return null
        return buildUrl(id)
    }

    // -------------------------------------------------------------------------
    // Server lifecycle
    // -------------------------------------------------------------------------

    @Synchronized
    fun ensureServerRunning() {
        val jobActive = job?.isActive ?: false
        // Skips relaunching while an earlier launch job is still active, so concurrent callers
        // don't start a second server.
        if (!isRunning() && !jobActive) {
            launchServer()
        }
    }

    protected fun launchServer() {
        // Cancels any earlier launch job before replacing it.
        job?.cancel()
        job = scope.launch {
            try {
                // Binds port 0 so the OS picks a free port, reads it, then releases the socket so
                // the Ktor server can bind that port.
                val allocatedPort = ServerSocket(0).use { port -> port.localPort }
                val newServer = buildServer(allocatedPort)
                newServer.start(wait = false)
                // Port is assigned last because isRunning() reads it; buildUrl and waitUntilReady
                // see the server only after start() has returned.
                server = newServer
                port = allocatedPort
            } catch (e: CancellationException) {
                return@launch
            } catch (e: Exception) {
                AppLogger.LogFactory.logError(e, "Failed to start ${getName()}")
            }
        }
    }

    protected suspend fun getCachedStreamUrl(id: Any): String? {
        val cached = urlCache[id]
        if (cached != null && !cached.isExpired()) {
            return cached.url
        }

        val resolvedUrl = resolveStreamUrl(id)
        // A null result is not cached, so the next request retries resolution.
        if (resolvedUrl != null) {
            urlCache[id] = CachedUrl(
                url = resolvedUrl,
                timestamp = System.currentTimeMillis(),
                expirationMs = getCacheExpirationMs()
            )
        }
        return resolvedUrl
    }

    suspend fun awaitServerReady(timeoutMs: Long): Boolean {
        ensureServerRunning()
        return waitUntilReady(timeoutMs)
    }

    protected suspend fun waitUntilReady(timeoutMs: Long): Boolean {
        if (isRunning()) return true
        // Polls every 50 ms with no check after the final sleep; timeoutMs = 120 sleeps at elapsed
        // 0, 50 and 100, then returns false at 150.
        val step = 50L
        var elapsed = 0L
        while (elapsed < timeoutMs) {
            if (isRunning()) return true
            delay(step)
            elapsed += step
        }
        return false
    }

    /**
     * Readiness means a port has been published; it stays 0 until a launch succeeds, and a failed
     * launch leaves it unchanged.
     */
    fun isRunning(): Boolean = port > 0

    /** Extract the URI host for proxy URL construction. */
    protected open fun getHost(uri: Uri): String? = uri.host
}
