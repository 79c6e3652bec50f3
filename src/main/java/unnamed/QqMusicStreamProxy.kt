package unnamed

/** Turns a qqmusic:// song URI into an address its audio can be read from, once the proxy is up. */
interface QqMusicStreamProxy {
    suspend fun awaitServerReady(timeoutMs: Long): Boolean

    /** Resolves the stream ahead of the request, so the address below answers at once. */
    suspend fun fetchStreamUrl(uri: String)

    fun toDirectUrl(uri: String): String?
}
