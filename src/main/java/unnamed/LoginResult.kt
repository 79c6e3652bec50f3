package unnamed

/** Where a web sign-in's cookie submission stands. */
sealed class LoginResult {
    object Idle : LoginResult()
    object Saving : LoginResult()
    data class Success(val nickname: String) : LoginResult()
    data class Error(val message: String) : LoginResult()
}
