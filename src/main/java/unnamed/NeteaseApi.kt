/*
 * Makes GET requests to the NetEase web API on the IO dispatcher, each sending the current cookie,
 * and returns the raw JSON text for callers to parse. userId parses its reply here and throws when
 * no account is signed in. The playlist, detail and song-URL calls only pass their ids and fixed
 * limits as query parameters.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * NetEase Cloud Music's web API at [baseUrl], called with the cookie the web sign-in left
 * ([cookie], "MUSIC_U=..."). Each call answers the response's JSON text.
 */
class NeteaseApi(private val client: OkHttpClient, private val baseUrl: String, private val cookie: () -> String?) {
    /**
     * cookie is read on every request, so a new sign-in takes effect without a new instance; null
     * sends an empty Cookie header. A non-2xx response throws IOException, and nothing is wrapped
     * in Result.
     */
    private suspend fun get(path: String, vararg params: Pair<String, Any>): String = withContext(Dispatchers.IO) {
        val url = baseUrl.toHttpUrl().newBuilder().addPathSegments(path)
            .apply { params.forEach { (name, value) -> addQueryParameter(name, value.toString()) } }.build()
        client.newCall(Request.Builder().url(url).header("Cookie", cookie().orEmpty()).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("NetEase HTTP ${response.code}")
            response.body!!.string()
        }
    }

    /** The signed-in account's user id. */
    suspend fun userId(): Long {
        val root = JSONObject(get("api/nuser/account/get"))
        // A missing account object or an id of 0 or less counts as signed out; the message carries
        // the reply's code, or -1 when it has none.
        return root.optJSONObject("account")?.optLong("id")?.takeIf { it > 0 }
            ?: throw IOException("NetEase: not signed in (code=${root.optInt("code", -1)})")
    }

    /**
     * One page of at most 1000 playlists from offset 0.
     */
    suspend fun userPlaylists(userId: Long): String = get("api/user/playlist", "uid" to userId, "limit" to 1000, "offset" to 0)

    suspend fun playlistDetail(playlistId: Long): String = get("api/v6/playlist/detail", "id" to playlistId, "n" to 1000)

    /**
     * ids is sent as a bracketed list, so songId 42 goes as "[42]".
     */
    suspend fun songUrl(songId: Long, level: String): String =
        get("api/song/enhance/player/url/v1", "ids" to "[$songId]", "level" to level, "encodeType" to "flac")
}
