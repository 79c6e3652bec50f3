/*
 * Lists and creates Drive folders and audio files through JSON requests to the files endpoint, and
 * builds the URL a file's content is read from. Every request goes through client, whose
 * interceptor calls token on each request, so a refreshed token is used without rebuilding the
 * client. list builds the query that listFolders and listAudioFiles narrow by MIME type, and call
 * runs each request on the IO dispatcher.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Google Drive's API (v3) at [baseUrl] (www.googleapis.com), called with the access token of the
 * kept Google sign-in ([token]) as the Authorization header, on every request of [client].
 */
class DriveClient(baseClient: OkHttpClient, val baseUrl: String, private val token: () -> String?) {
    /** A file in Drive: an audio file the sync takes, or a folder. */
    data class DriveFile(val id: String, val name: String, val mimeType: String, val size: Long)

    /**
     * A null token is still sent, as an empty bearer value; the header is never left out.
     */
    val client: OkHttpClient = baseClient.newBuilder()
        .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${token().orEmpty()}").build()) }
        .build()

    /**
     * The blocking execute runs on Dispatchers.IO, and use closes the response on both the error
     * path and the success path; any status outside 2xx throws IOException.
     */
    private suspend fun call(request: Request): JSONObject = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Drive HTTP ${response.code}")
            JSONObject(response.body!!.string())
        }
    }

    /** The files in [folderId] that [query] picks, by name. */
    private suspend fun list(folderId: String, query: String): List<DriveFile> {
        // Example: folder abc with the folder query gives q = 'abc' in parents and mimeType =
        // 'application/vnd.google-apps.folder' and trashed = false; a single page of at most 1000
        // files is requested.
        val url = baseUrl.toHttpUrl().newBuilder().addPathSegments("drive/v3/files")
            .addQueryParameter("q", "'$folderId' in parents and $query and trashed = false")
            .addQueryParameter("fields", "files(id,name,mimeType,size)").addQueryParameter("orderBy", "name")
            .addQueryParameter("pageSize", "1000").build()
        // A reply with no files array gives an empty list; a missing name, mimeType or size
        // becomes an empty string or 0, while a missing id throws.
        val files = call(Request.Builder().url(url).build()).optJSONArray("files") ?: JSONArray()
        return (0 until files.length()).map { files.getJSONObject(it) }
            .map { DriveFile(it.getString("id"), it.optString("name"), it.optString("mimeType"), it.optLong("size")) }
    }

    suspend fun listFolders(folderId: String): List<DriveFile> = list(folderId, "mimeType = '$FOLDER'")

    suspend fun listAudioFiles(folderId: String): List<DriveFile> = list(folderId, "mimeType contains 'audio/'")

    suspend fun createFolder(parentId: String, name: String): DriveFile {
        val body = JSONObject().put("name", name).put("mimeType", FOLDER).put("parents", JSONArray().put(parentId))
        val url = baseUrl.toHttpUrl().newBuilder().addPathSegments("drive/v3/files").addQueryParameter("fields", "id,name").build()
        val created = call(Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build())
        // fields asks only for id and name, so the folder's mimeType and its zero size are filled
        // in locally.
        return DriveFile(created.getString("id"), created.optString("name"), FOLDER, 0)
    }

    /** The address of a file's content (with Range). */
    fun mediaUrl(fileId: String): String =
        baseUrl.toHttpUrl().newBuilder().addPathSegments("drive/v3/files").addPathSegment(fileId).addQueryParameter("alt", "media").build().toString()

    private companion object {
        const val FOLDER = "application/vnd.google-apps.folder"
    }
}
