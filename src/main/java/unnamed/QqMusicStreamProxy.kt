package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import org.json.JSONObject

/** Streams qqmusic://songmid songs from this device through the stream address QQ Music's API hands out. */
class QqMusicStreamProxy(
    private val api: QqMusicApi,
    client: OkHttpClient
) : StreamProxyServer(client) {
    override fun getScheme(): String = "qqmusic"
    override fun getBasePath(): String = "/qqmusic"
    override fun getRoutePath(): String = "/qqmusic/{songMid}"
    override fun getName(): String = "QqMusicStreamProxy"
    override fun getCacheExpirationMs(): Long = 15 * 60 * 1_000L
    override fun getIdParameterName(): String = "songMid"
    override fun isStreamable(id: Any): Boolean = RangeHeaderParser.isValidSongId(id.toString())
    override fun encodeId(id: Any): String = id.toString()
    override fun resolveIdFromPath(path: String): String? = path.takeIf { it.isNotBlank() }

    /** One of the stream hosts (sip, https first) followed by the file's path with its key (purl); none when the account may not play the song. */
    override suspend fun resolveStreamUrl(id: Any): String? {
        val data = JSONObject(api.fetchSongUrl(id.toString())).optJSONObject("req_0")?.optJSONObject("data") ?: return null
        val purl = data.optJSONArray("midurlinfo")?.optJSONObject(0)?.optString("purl").orEmpty()
        val sip = data.optJSONArray("sip")?.let { hosts -> (0 until hosts.length()).map { hosts.getString(it) } }.orEmpty()
        val host = sip.firstOrNull { it.startsWith("https://") } ?: sip.firstOrNull()
        return if (purl.isEmpty() || host == null) null else host + purl
    }

    /** QQ Music's stream hosts, and the host of the API address that hands them out. */
    override fun getAllowedHosts(): Set<String> = setOfNotNull("stream.qqmusic.qq.com", api.songUrlBaseUrl.toHttpUrlOrNull()?.host)

    /** Resolves the stream ahead of the request, so the address below answers at once. */
    suspend fun fetchStreamUrl(uri: String) {
        getHost(android.net.Uri.parse(uri))?.let { getCachedStreamUrl(it) }
    }

    fun toDirectUrl(uri: String): String? = getProxyUrl(uri)
}
