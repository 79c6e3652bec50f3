package unnamed

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** Streams gdrive://fileId songs from this device through Drive's file content, with the signed-in account's access token. */
class GDriveStreamProxy(private val drive: DriveClient) : StreamProxyServer(drive.client), HttpFetcher {
    override fun getScheme(): String = "gdrive"
    override fun getBasePath(): String = "/gdrive"
    override fun getRoutePath(): String = "/gdrive/{fileId}"
    override fun getName(): String = "GDriveStreamProxy"
    override fun getCacheExpirationMs(): Long = 30 * 60 * 1_000L
    override fun getIdParameterName(): String = "fileId"
    override fun isStreamable(id: Any): Boolean = RangeHeaderParser.isValidSongId(id.toString())
    override suspend fun resolveStreamUrl(id: Any): String? = drive.mediaUrl(id.toString())
    override fun encodeId(id: Any): String = id.toString()
    override fun resolveIdFromPath(path: String): String? = path.takeIf { it.isNotBlank() }

    /** Only Drive's API host. */
    override fun getAllowedHosts(): Set<String> = setOfNotNull(drive.baseUrl.toHttpUrlOrNull()?.host)

    fun start() = ensureServerRunning()

    /** The proxy address of a gdrive:// song URI, for the watch transfer. */
    override fun fetch(uri: String): String? = getProxyUrl(uri)
}
