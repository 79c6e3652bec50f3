package unnamed

/** Turns a jellyfin:// song URI into an address its audio can be read from, once the proxy is up. */
interface JellyfinStreamProxy {
    suspend fun awaitServerReady(timeoutMs: Long): Boolean

    /** Resolves the stream ahead of the request, so the address below answers at once. */
    suspend fun fetchStreamUrl(uri: String)

    fun toDirectUrl(uri: String): String?
}
