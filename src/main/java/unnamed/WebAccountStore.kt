package unnamed

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import android.content.Intent
import android.text.InputType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import standin.WebSignIn

/**
 * The kept sign-in of a service signed in through a web page or a sign-in service (NetEase, QQ
 * Music, Google Drive): its account name and the session (cookies or token) the sign-in left.
 */
class WebAccountStore private constructor(private val app: Context, val service: ServiceType) {
    private val prefs = app.getSharedPreferences("${service.name.lowercase()}_session", Context.MODE_PRIVATE)
    private val _account = MutableStateFlow(prefs.getString("account", null))
    val account: StateFlow<String?> = _account

    val session: String? get() = prefs.getString("session", null)

    fun save(account: String, session: String) {
        prefs.edit().putString("account", account).putString("session", session).apply()
        _account.value = account
    }

    fun clear() {
        prefs.edit().clear().apply()
        _account.value = null
    }

    companion object {
        private val stores = HashMap<ServiceType, WebAccountStore>()

        /** One store a service for the running app, so a sign-in shows at once on every screen. */
        @Synchronized
        fun of(context: Context, service: ServiceType): WebAccountStore {
            val app = context.applicationContext
            return stores[service]?.takeIf { it.app === app } ?: WebAccountStore(app, service).also { stores[service] = it }
        }
    }
}

/** The sign-in form of [service]: on success the session is kept and [dashboard] opens. */
fun ComponentActivity.showWebSignIn(service: ServiceType, dashboard: Class<*>) {
    val account = EditText(this).apply { hint = "Account" }
    val password = EditText(this).apply {
        hint = "Password"
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
    val error = TextView(this)
    val signIn = Button(this).apply {
        text = "Sign in"
        setOnClickListener {
            val name = account.text.toString().trim()
            val session = WebSignIn.signIn(service.name, name, password.text.toString())
            if (session == null) {
                error.text = "Sign-in failed"
            } else {
                WebAccountStore.of(this@showWebSignIn, service).save(name, session)
                startActivity(Intent(this@showWebSignIn, dashboard))
                finish()
            }
        }
    }
    setContentView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        listOf<View>(account, password, signIn, error).forEach { addView(it) }
    })
}
