package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/** Streams jellyfin://id songs from this device through the signed-in server's audio stream. */
class JellyfinStreamProxy(
    private val repository: JellyfinRepo,
    client: OkHttpClient
) : StreamProxyServer(client) {
    override fun getScheme(): String = "jellyfin"
    override fun getBasePath(): String = "/jellyfin"
    override fun getRoutePath(): String = "/jellyfin/{itemId}"
    override fun getName(): String = "JellyfinStreamProxy"
    override fun getCacheExpirationMs(): Long = 30 * 60 * 1_000L
    override fun getIdParameterName(): String = "itemId"
    override fun isStreamable(id: Any): Boolean = RangeHeaderParser.isValidSongId(id.toString())
    override suspend fun resolveStreamUrl(id: Any): String? = repository.streamUrl(id.toString())
    override fun encodeId(id: Any): String = id.toString()
    override fun resolveIdFromPath(path: String): String? = path.takeIf { it.isNotBlank() }

    /** Only the signed-in server's host. */
    override fun getAllowedHosts(): Set<String> =
        repository.serverUrl?.toHttpUrlOrNull()?.host?.let { setOf(it) } ?: emptySet()

    /** Resolves the stream ahead of the request, so the address below answers at once. */
    suspend fun fetchStreamUrl(uri: String) {
        getHost(android.net.Uri.parse(uri))?.let { getCachedStreamUrl(it) }
    }

    fun toDirectUrl(uri: String): String? = getProxyUrl(uri)
}
