/*
 * Adapts StreamProxyServer to songs served by a Navidrome server. It supplies the navidrome
 * scheme, route, name, cache lifetime and id rules, and resolves each song id to a stream URL
 * through the repository. Only the host of the repository's server URL is allowed. warmUpStreamUrl
 * calls getCachedStreamUrl before playback so the stream URL is resolved ahead of time.
 */
package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

class NavidromeStreamProxy(
    private val repository: NavidromeRepository,
    client: OkHttpClient
) : StreamProxyServer(client) {
    
    override fun getScheme(): String = "navidrome"
    override fun getBasePath(): String = "/navidrome"
    override fun getRoutePath(): String = pathPattern
    override fun getName(): String = proxyName
    override fun getCacheExpirationMs(): Long = cacheTtlMillis
    override fun getIdParameterName(): String = pathParamName
    
    override fun isStreamable(id: Any): Boolean {
        return RangeHeaderParser.isValidSongId(id.toString())
    }
    
    override suspend fun resolveStreamUrl(id: Any): String? {
        // Any exception from the repository is logged and returned as null, so callers see an
        // unresolved id instead of a thrown error.
        return try {
            repository.streamUrl(id.toString())
        } catch (e: Exception) {
            AppLogger.error(e, "NavidromeStreamProxy: Failed to resolve stream URL for song $id")
            null
        }
    }
    
    override fun encodeId(id: Any): String {
        return id.toString()
    }
    
    override fun resolveIdFromPath(pathId: String): String? {
        // A blank path id maps to null, and any other id is passed through unchanged.
        return if (!StringUtils.isBlank(pathId)) pathId else null
    }
    
    override fun getHost(uri: android.net.Uri): String? {
        var hostPart = uri.host
        if (hostPart == null) {
            hostPart = uri.path?.let { StringUtils.removePrefix(it, "/") }
        }
        return hostPart
    }
    
    override fun getAllowedHosts(): Set<String> {
        val serverUrlString = repository.serverUrl
        val parsedUrl = serverUrlString?.toHttpUrlOrNull()
        val hostName = parsedUrl?.host
        
        // If the server URL is unset or does not parse, no host is allowed and the result is an
        // empty set.
        val hosts: Set<String>? = hostName?.let { setOf(it) }
        return hosts ?: emptySet()
    }
    
    fun normalizeSongId(id: String): String? {
        return getProxyUrl(id)
    }

    /**
     * Pre-resolves the stream URL for a navidrome:// song URI; failures are logged and ignored.
     */
    suspend fun warmUpStreamUrl(inputUrl: String) {
        val baseUri = android.net.Uri.parse(inputUrl)
        // Non-navidrome URIs return at once without any lookup.
        if (baseUri.scheme != "navidrome") return
        
        val hostName = baseUri.host ?: baseUri.path?.let { StringUtils.removePrefix(it, "/") }
        // A missing id, or one that fails the song-id check, is skipped without logging.
        if (hostName != null && RangeHeaderParser.isValidSongId(hostName)) {
            try {
                getCachedStreamUrl(hostName)
            } catch (e: Exception) {
                AppLogger.error(e, "warmUpStreamUrl failed for $hostName")
            }
        }
    }

    companion object {
        private const val pathParamName = "songId"
        private const val pathPattern = "/navidrome/{songId}"
        private const val proxyName = "NavidromeStreamProxy"
        /**
         * 30 * 60 * 1,000 = 1,800,000 ms, which is 30 minutes.
         */
        private const val cacheTtlMillis = 30 * 60 * 1_000L
    }
}
