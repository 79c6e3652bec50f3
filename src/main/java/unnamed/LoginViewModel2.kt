/*
 * Drives a login screen: login runs repository authentication in viewModelScope and publishes
 * Idle, Loading, Success or Error through a read-only StateFlow.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel2(private val repository: JellyfinRepo) : ViewModel() {

    private val state = MutableStateFlow<AuthState>(AuthState.Idle)
    val stateFlow: StateFlow<AuthState> = state.asStateFlow()

    fun login(username: String, password: String, serverUrl: String) {
        // Ignores a new login while the state is Loading.
        if (state.value is AuthState.Loading) return
        viewModelScope.launch {
            state.value = AuthState.Loading
            // A failure without a message falls back to the fixed text "Login failed".
            state.value = repository.authenticate(username, password, serverUrl).fold(
                onSuccess = { AuthState.Success(it) },
                onFailure = { AuthState.Error(it.message ?: "Login failed") }
            )
        }
    }

    fun resetState() {
        // Only an Error is cleared back to Idle, and Loading and Success are left untouched.
        if (state.value is AuthState.Error) state.value = AuthState.Idle
    }
}
