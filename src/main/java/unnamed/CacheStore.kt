package unnamed

/** Turns a netease:// song URI into an address its audio can be read from, once the proxy is up. */
interface CacheStore {
    suspend fun awaitServerReady(timeoutMs: Long): Boolean

    fun encodeSongId(uri: String): String?
}
