/*
 * Logs a user into a server by validating the request, authenticating through playlistRepository,
 * then storing the session in the repository and in prefs before setting the logged-in flag. Every
 * failure path clears the stored session and returns a failed Result.
 */
package unnamed

suspend fun JellyfinRepo.login(
    server: String, 
    username: String, 
    password: String
): Result<String> {
    return try {
    val authRequest = unnamed.AuthRequest(server, username, password)
    val validationError = authRequest.validate()
    // A non-null validation message stops the login before any authentication call.
    if (validationError != null) {
        playlistRepository.clearSession()
        return Result.failure(IllegalArgumentException(validationError))
    }
    val result = playlistRepository.login(authRequest.serverUrl, username, password)
    if (result.isFailure) {
        playlistRepository.clearSession()
        return Result.failure(result.exceptionOrNull() ?: Exception("Authentication failed"))
    }
    // The success value unpacks as token first, then user id.
    val (token, uid) = result.getOrThrow()
    val saved = authRequest.copy(accessToken = token, userId = uid)
    playlistRepository.saveSession(saved)
    
    // Save to prefs as well
    prefs.edit()
        .putString("server_url", saved.serverUrl)
        .putString("username", username)
        .putString("access_token", token)
        .putString("user_id", uid)
        .apply()

    _isLoggedIn.value = true
    Result.success(username)
} catch (e: kotlin.coroutines.cancellation.CancellationException) {
    // Rethrowing keeps coroutine cancellation from being logged and returned as a login failure.
    throw e
} catch (e: Exception) {
    AppLogger.error(e, "JellyfinRepo: Login failed")
    playlistRepository.clearSession()
    _isLoggedIn.value = false
    Result.failure(e)
}
}
