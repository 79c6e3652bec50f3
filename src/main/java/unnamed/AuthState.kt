package unnamed

/** A sign-in screen's state; [Success.message] is what the server answered (the user's name). */
sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    data class Success(val message: String) : AuthState()
    data class Error(val message: String) : AuthState()
}
