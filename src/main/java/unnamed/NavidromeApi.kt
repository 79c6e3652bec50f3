/*
 * Talks to a Subsonic-style server over HTTP. configure or login stores the server settings, and
 * each request method goes through call, which builds a freshly signed URL with url, runs it on
 * the IO dispatcher and unwraps the subsonic-response object into a Result. The stored config is
 * the only shared state. Until configure runs, url throws IOException("Not logged in"): call turns
 * that into a failed Result, getStreamUrl lets it reach the caller, and getCoverArtOrNull answers
 * null instead. Reply arrays become lists of JSONObject through objects, and a missing array gives
 * an empty list.
 */
package unnamed

import java.io.IOException
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/** An album of the server's album list. */
data class AlbumDto(val id: String, val name: String)

/**
 * The Subsonic API client for a Navidrome server (token auth: md5(password + salt)). Replies are
 * JSON (`f=json`); a reply whose status is not "ok" fails with the server's error message.
 */
class NavidromeApi(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * Volatile, so a config set or cleared on one thread is seen by URLs built on another, such as
     * the IO threads that call runs on.
     */
    @Volatile
    private var config: ServerConfig? = null

    fun configure(cfg: ServerConfig) {
        config = cfg
    }

    /**
     * Only stores the settings and makes no request, so wrong credentials show up on the first
     * call, for example ping.
     */
    fun login(cfg: ServerConfig) = configure(cfg)

    fun clear() {
        config = null
    }

    fun logout() = clear()

    /**
     * Each URL gets a new salt: the first 12 characters of a random UUID with its dashes removed.
     * The token is the lowercase hex MD5 of password followed by salt. The fixed auth and format
     * parameters come first, then params in the given order, each value through toString.
     */
    private fun url(method: String, vararg params: Pair<String, Any>): HttpUrl {
        val cfg = config ?: throw IOException("Not logged in")
        val salt = UUID.randomUUID().toString().replace("-", "").take(12)
        val token = MessageDigest.getInstance("MD5").digest((cfg.password + salt).toByteArray())
            .joinToString("") { "%02x".format(it) }
        // toHttpUrl throws IllegalArgumentException when cfg.url plus the path is not a valid http
        // or https URL; inside call, runCatching turns that into a failure.
        val builder = "${cfg.url}/rest/$method.view".toHttpUrl().newBuilder()
            .addQueryParameter("u", cfg.username)
            .addQueryParameter("t", token)
            .addQueryParameter("s", salt)
            .addQueryParameter("v", "1.16.1")
            .addQueryParameter("c", "PixelPlay")
            .addQueryParameter("f", "json")
        params.forEach { (k, v) -> builder.addQueryParameter(k, v.toString()) }
        return builder.build()
    }

    /**
     * The blocking execute runs on Dispatchers.IO. runCatching turns each exception into
     * Result.failure: not logged in, a non-2xx HTTP code, unparsable JSON or a status other than
     * ok.
     */
    private suspend fun call(method: String, vararg params: Pair<String, Any>): Result<JSONObject> = withContext(Dispatchers.IO) {
        runCatching {
            client.newCall(Request.Builder().url(url(method, *params)).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                val body = JSONObject(response.body!!.string()).getJSONObject("subsonic-response")
                // Any status but "ok", including a missing one, fails. "Server error" is used only
                // when the error object is absent; an error object without a message gives an
                // empty message.
                if (body.optString("status") != "ok") {
                    throw IOException(body.optJSONObject("error")?.optString("message") ?: "Server error")
                }
                body
            }
        }
    }

    /**
     * A null array, from an absent key, gives an empty list. The callers run this inside
     * Result.map, which rethrows, so a JSONException from a non-object element or a missing
     * required key reaches the caller as an exception and not as a failed Result.
     */
    private fun JSONArray?.objects(): List<JSONObject> =
        if (this == null) emptyList() else (0 until length()).map { getJSONObject(it) }

    /**
     * map { } drops the body and leaves Unit, so success only means the server accepted the signed
     * request.
     */
    suspend fun ping(): Result<Unit> = call("ping").map { }

    /**
     * A reply lacking the playlists object or its playlist array gives an empty list, not a
     * failure.
     */
    suspend fun getPlaylists(): Result<List<JSONObject>> =
        call("getPlaylists").map { it.optJSONObject("playlists")?.optJSONArray("playlist").objects() }

    /** The playlist and its entries. */
    suspend fun fetchPlaylistSongs(id: String): Result<Pair<JSONObject, List<JSONObject>>> =
        call("getPlaylist", "id" to id).map { val p = it.getJSONObject("playlist"); p to p.optJSONArray("entry").objects() }

    /**
     * size and offset go to the server as given. An album without an id makes getString throw, and
     * a missing name becomes an empty string.
     */
    suspend fun getAlbumList(type: String, size: Int, offset: Int): Result<List<AlbumDto>> =
        call("getAlbumList2", "type" to type, "size" to size, "offset" to offset).map { body ->
            body.optJSONObject("albumList2")?.optJSONArray("album").objects().map { AlbumDto(it.getString("id"), it.optString("name")) }
        }

    suspend fun fetchAlbumSongs(id: String): Result<List<JSONObject>> =
        call("getAlbum", "id" to id).map { it.getJSONObject("album").optJSONArray("song").objects() }

    /**
     * Not suspending and not wrapped in Result. The returned string carries u, t and s, so it can
     * be fetched on its own without any other headers.
     */
    fun getStreamUrl(id: String, maxBitRate: Int): String = url("stream", "id" to id, "maxBitRate" to maxBitRate).toString()

    /**
     * config is checked first, so a logged-out state gives null instead of the IOException that
     * url would throw.
     */
    fun getCoverArtOrNull(coverArtId: String, size: Int): String? =
        if (config == null) null else url("getCoverArt", "id" to coverArtId, "size" to size).toString()

    suspend fun scrobble(id: String, submission: Boolean): Result<Unit> =
        call("scrobble", "id" to id, "submission" to submission).map { }

    /**
     * The flag chooses the star or unstar method; both send the same id parameter.
     */
    suspend fun setStarred(id: String, starred: Boolean): Result<Unit> =
        call(if (starred) "star" else "unstar", "id" to id).map { }

    /**
     * Every value goes as its toString, so playbackRate 1.0f becomes "1.0" and positionMs 93000
     * becomes "93000". mediaType is always song.
     */
    suspend fun reportPlayback(
        id: String,
        positionMs: Long,
        state: String,
        playbackRate: Float,
        ignoreScrobble: Boolean,
    ): Result<Unit> = call(
        "reportPlayback", "mediaId" to id, "mediaType" to "song", "positionMs" to positionMs,
        "state" to state, "playbackRate" to playbackRate, "ignoreScrobble" to ignoreScrobble,
    ).map { }
}
