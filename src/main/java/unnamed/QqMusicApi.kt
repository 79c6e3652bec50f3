package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * QQ Music's web API at [baseUrl] (c.y.qq.com) and [songUrlBaseUrl] (u.y.qq.com, songs' stream
 * addresses), called with the cookie of the kept web sign-in ([session]: its JSON with uin and
 * qqmusic_key). Each call answers the response's JSON text.
 */
class QqMusicApi(private val client: OkHttpClient, private val baseUrl: String, private val session: () -> String?, val songUrlBaseUrl: String) {
    /** The account number, without the "o0" the uin cookie carries. */
    private val uin: String get() = session()?.let { JSONObject(it).optString("uin") }.orEmpty().trimStart('o', '0')

    /** The client id the stream keys are handed out for. */
    private val guid = (1_000_000_000L..9_999_999_999L).random().toString()

    private suspend fun get(path: String, vararg params: Pair<String, Any>, base: String = baseUrl): String = withContext(Dispatchers.IO) {
        val url = base.toHttpUrl().newBuilder().addPathSegments(path).addQueryParameter("format", "json")
            .apply { params.forEach { (name, value) -> addQueryParameter(name, value.toString()) } }.build()
        val cookie = session()?.let { JSONObject(it) }?.let { "uin=${it.optString("uin")}; qqmusic_key=${it.optString("qqmusic_key")}" }.orEmpty()
        client.newCall(Request.Builder().url(url).header("Cookie", cookie).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("QQ Music HTTP ${response.code}")
            response.body!!.string()
        }
    }

    /** A page of the playlists the user made. */
    suspend fun fetchCreatedPage(offset: Int, size: Int): String =
        get("rsc/fcgi-bin/fcg_user_created_diss", "hostuin" to uin, "sin" to offset, "size" to size)

    /** A page of the playlists the user collected. */
    suspend fun fetchCollectedPage(offset: Int, size: Int): String =
        get("fav/fcgi-bin/fcg_get_profile_order_asset.fcg", "userid" to uin, "reqtype" to 3, "sin" to offset, "ein" to offset + size - 1)

    /** A playlist's songs. */
    suspend fun fetchPlaylistSongs(playlistId: Long): String =
        get("qzone/fcg-bin/fcg_ucc_getcdinfo_byids_cp.fcg", "type" to 1, "json" to 1, "utf8" to 1, "onlysong" to 0, "disstid" to playlistId)

    /** A song's stream address (vkey.GetVkeyServer): the stream hosts (sip) and the file's path with its key (purl). */
    suspend fun fetchSongUrl(songMid: String): String {
        val param = JSONObject().put("guid", guid).put("songmid", org.json.JSONArray().put(songMid)).put("songtype", org.json.JSONArray().put(0))
            .put("uin", uin).put("loginflag", 1).put("platform", "20")
        val data = JSONObject().put("req_0", JSONObject().put("module", "vkey.GetVkeyServer").put("method", "CgiGetVkey").put("param", param))
            .put("comm", JSONObject().put("uin", uin).put("format", "json").put("ct", 24).put("cv", 0))
        return get("cgi-bin/musicu.fcg", "data" to data, base = songUrlBaseUrl)
    }
}
