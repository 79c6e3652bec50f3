/*
 * Drives sign-in against a NavidromeRepository: signIn launches a login in viewModelScope and
 * exposes Idle, Loading, Success or Error through a read-only StateFlow.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SignInViewModel(private val repository: NavidromeRepository) : ViewModel() {

    private val state = MutableStateFlow<UiState2>(UiState2.Idle.INSTANCE)
    val stateFlow: StateFlow<UiState2> = state.asStateFlow()

    fun signIn(username: String, password: String, serverUrl: String) {
        if (state.value is UiState2.Loading) return
        viewModelScope.launch {
            state.value = UiState2.Loading.INSTANCE
            // The repository takes the server URL first, unlike the order of signIn's own
            // parameters, and a failure with no message becomes "Login failed".
            state.value = repository.login(serverUrl, username, password).fold(
                onSuccess = { UiState2.Success(it) },
                onFailure = { UiState2.Error(it.message ?: "Login failed") }
            )
        }
    }

    fun resetState() {
        // Only an Error returns to Idle, and Loading and Success stay as they are.
        if (state.value is UiState2.Error) state.value = UiState2.Idle.INSTANCE
    }
}
