package unnamed

/** A Jellyfin server address with the user's credentials, and the session the server handed out. */
data class AuthRequest(
    val server: String,
    val username: String,
    val password: String,
    val accessToken: String? = null,
    val userId: String? = null,
) {
    val serverUrl: String get() = server.trim().trimEnd('/')

    /** Null when usable, else why not (the same rules as a Navidrome address). */
    fun validate(): String? = ServerConfig(server, username, password).validate()
}
