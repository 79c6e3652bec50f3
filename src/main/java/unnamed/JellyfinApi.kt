/*
 * Wraps the Jellyfin HTTP calls over one OkHttpClient. Each blocking call runs on Dispatchers.IO
 * and reports failure through a Result rather than by throwing. login returns the token and user
 * id without storing them. A caller hands an AuthRequest to saveSession, and after that
 * fetchPlaylists, fetchPlaylistSongs, streamUrl and logout all read that session.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The Jellyfin REST calls the app makes: sign-in, the user's playlists and their songs, streams, sign-out. */
class JellyfinApi @JvmOverloads constructor(private val client: OkHttpClient = OkHttpClient()) {
    /**
     * Volatile, so a session saved on one thread is seen by calls running on IO threads.
     */
    @Volatile
    var session: AuthRequest? = null
        private set

    fun saveSession(request: AuthRequest) {
        session = request
    }

    fun clearSession() {
        session = null
    }

    /** The access token and user id for the user, or a failure (401: wrong user or password). */
    suspend fun login(serverUrl: String, username: String, password: String): Result<Pair<String, String>> = withContext(Dispatchers.IO) {
        // Every exception, whether from error(), from the network or from a JSON lookup, becomes a
        // failed Result.
        runCatching {
            val body = JSONObject().put("Username", username).put("Pw", password).toString()
            val request = Request.Builder().url("$serverUrl/Users/AuthenticateByName")
                .header("Authorization", AUTHORIZATION)
                .post(body.toRequestBody("application/json".toMediaType()))
                .build()
            // use closes the response on every path, including the error() throws.
            client.newCall(request).execute().use { response ->
                if (response.code == 401) error("Invalid username or password")
                if (!response.isSuccessful) error("Server error ${response.code}")
                // A missing body, AccessToken or User.Id throws here and ends as a failure.
                val json = JSONObject(response.body!!.string())
                json.getString("AccessToken") to json.getJSONObject("User").getString("Id")
            }
        }
    }

    /**
     * For userId "u1" the request goes to serverUrl plus
     * "/Users/u1/Items?IncludeItemTypes=Playlist&Recursive=true".
     */
    suspend fun fetchPlaylists(): Result<List<JSONObject>> = items { "/Users/${it.userId}/Items?IncludeItemTypes=Playlist&Recursive=true" }

    suspend fun fetchPlaylistSongs(playlistId: String): Result<List<JSONObject>> = items { "/Playlists/$playlistId/Items?UserId=${it.userId}" }

    /** The song's stream on the server, or null when signed out. */
    fun streamUrl(id: String): String? = session?.let { "${it.serverUrl}/Audio/$id/stream?static=true&api_key=${it.accessToken}" }

    /** Ends the session on the server; a failure there still ends it here. */
    suspend fun logout() = withContext(Dispatchers.IO) {
        // When signed out, logout does nothing and makes no request.
        val s = session ?: return@withContext
        runCatching {
            client.newCall(
                Request.Builder().url(s.serverUrl + "/Sessions/Logout").header("X-Emby-Token", s.accessToken.orEmpty())
                    .post(ByteArray(0).toRequestBody()).build()
            ).execute().close()
        }
        // The session is cleared even if the server call failed, because runCatching absorbed that
        // failure.
        clearSession()
    }

    private suspend fun items(path: (AuthRequest) -> String): Result<List<JSONObject>> = withContext(Dispatchers.IO) {
        runCatching {
            // Without a session, the result fails with "Not logged in" and no request is sent.
            val s = session ?: error("Not logged in")
            val request = Request.Builder().url(s.serverUrl + path(s)).header("X-Emby-Token", s.accessToken.orEmpty()).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) error("Server error ${response.code}")
                // Each element of the response's Items array is returned as its own JSONObject; a
                // response without Items fails.
                val items = JSONObject(response.body!!.string()).getJSONArray("Items")
                List(items.length()) { items.getJSONObject(it) }
            }
        }
    }

    private companion object {
        /**
         * This header is sent only when signing in; later calls authenticate with X-Emby-Token.
         */
        const val AUTHORIZATION = "MediaBrowser Client=\"PixelPlay\", Device=\"Android\", DeviceId=\"pixelplay\", Version=\"1.0\""
    }
}
