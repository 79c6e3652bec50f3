package unnamed

/** Turns a gdrive:// song URI into the address the Drive stream proxy serves it at. */
interface HttpFetcher {
    fun fetch(uri: String): String?
}
