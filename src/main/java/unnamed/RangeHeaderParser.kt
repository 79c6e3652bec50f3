package unnamed

import io.ktor.http.HttpStatusCode
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The stream proxies' checks: the client's Range header, the ids they serve, the upstream URL,
 * status, type and length.
 */
object RangeHeaderParser {
    /** Upstream bodies larger than this are refused. */
    private const val MAX_LENGTH = 2L * 1024 * 1024 * 1024

    /** A single `bytes=start-end` range; both null means no Range header. */
    data class Range(val start: Long?, val end: Long?, val valid: Boolean) {
        fun isSatisfiable(): Boolean = valid && (start == null || end == null || start <= end)

        fun toHeaderValue(): String? = if (start == null && end == null) null else "bytes=${start ?: ""}-${end ?: ""}"
    }

    fun parse(header: String?): Range {
        if (header.isNullOrBlank()) return Range(null, null, true)
        val spec = header.trim()
        if (!spec.startsWith("bytes=") || spec.contains(',')) return Range(null, null, false)
        val parts = spec.removePrefix("bytes=").split('-')
        if (parts.size != 2) return Range(null, null, false)
        val start = parts[0].trim().takeIf { it.isNotEmpty() }?.let { it.toLongOrNull() ?: return Range(null, null, false) }
        val end = parts[1].trim().takeIf { it.isNotEmpty() }?.let { it.toLongOrNull() ?: return Range(null, null, false) }
        if (start == null && end == null) return Range(null, null, false)
        return Range(start, end, true)
    }

    /** A server song id: letters, digits, '-' and '_' only. */
    fun isValidSongId(id: String): Boolean = id.isNotEmpty() && id.length <= 128 && id.all { it.isLetterOrDigit() || it == '-' || it == '_' }

    fun isValidSongId(id: Long): Boolean = id > 0

    fun isLoopback(host: String): Boolean = host == "localhost" || host == "::1" || host.startsWith("127.")

    /** The URL's host must be an allowed host or under one; with [httpsOnly], plain http only to this device. */
    fun isAllowedUrl(url: String, allowedHosts: Set<String>, httpsOnly: Boolean): Boolean {
        val parsed = url.toHttpUrlOrNull() ?: return false
        if (allowedHosts.none { parsed.host == it || parsed.host.endsWith(".$it") }) return false
        return !httpsOnly || parsed.isHttps || isLoopback(parsed.host)
    }

    fun statusFor(code: Int): HttpStatusCode = when (code) {
        404 -> HttpStatusCode.NotFound
        416 -> HttpStatusCode(416, "Range Not Satisfiable")
        401, 403 -> HttpStatusCode.Forbidden
        else -> HttpStatusCode.BadGateway
    }

    /** Audio or video bodies are streamed; a missing type passes. */
    fun isVideoType(contentType: String?): Boolean {
        val type = contentType?.substringBefore(';')?.trim()?.lowercase() ?: return true
        return type.startsWith("audio/") || type.startsWith("video/") || type == "application/octet-stream" || type == "application/ogg"
    }

    fun isValidLength(contentLength: String?): Boolean {
        val length = contentLength?.toLongOrNull() ?: return contentLength == null
        return length in 0..MAX_LENGTH
    }
}
