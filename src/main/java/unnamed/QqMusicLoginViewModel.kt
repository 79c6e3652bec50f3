/*
 * Turns the cookie JSON left by the QQ Music web login into a saved account and reports the
 * outcome through loginResult, which starts Idle and goes back to Idle on onLoginFailed.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

/** Keeps the cookies the QQ Music web login left (their JSON, with uin) as the QQ Music session. */
class QqMusicLoginViewModel(application: Application) : AndroidViewModel(application) {
    private val _loginResult = MutableStateFlow<LoginResult>(LoginResult.Idle)
    val loginResult: StateFlow<LoginResult> = _loginResult

    fun submitCookies(cookies: String) {
        _loginResult.value = LoginResult.Saving
        _loginResult.value = runCatching {
            // trimStart drops any leading run of 'o' and '0': "o0123" gives "123", while "o000"
            // gives an empty uin that the require below turns into an Error.
            val uin = JSONObject(cookies).optString("uin").trimStart('o', '0')
            require(uin.isNotEmpty()) { "No uin in the QQ Music cookies" }
            WebAccountStore.of(getApplication(), ServiceType.QQ_MUSIC).save(uin, cookies)
            LoginResult.Success(uin)
        }.getOrElse { LoginResult.Error(it.message ?: "Login failed") }
    }

    fun onLoginFailed() {
        _loginResult.value = LoginResult.Idle
    }
}
