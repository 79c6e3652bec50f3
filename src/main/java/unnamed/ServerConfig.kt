package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * A Subsonic/Navidrome server address with its credentials; [url] is the address without a
 * trailing slash.
 */
class ServerConfig(serverUrl: String, val username: String, val password: String) {
    val url: String = serverUrl.trim().trimEnd('/')

    /** Null when usable, else why not: plain http is refused except to this device (loopback). */
    fun validate(): String? {
        val parsed = url.toHttpUrlOrNull() ?: return "Invalid server URL"
        if (username.isBlank()) return "Username is required"
        if (parsed.scheme == "http" && !RangeHeaderParser.isLoopback(parsed.host)) {
            return "Insecure server URL: use https"
        }
        return null
    }
}
