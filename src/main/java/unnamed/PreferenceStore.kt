package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The key-value store behind [AppConfig], on SharedPreferences. The Application hands it its
 * context once through [init]; a key never written reads as null (or the given default).
 */
class PreferenceStore private constructor(private val prefs: SharedPreferences) {

    fun getString(key: String): String? = prefs.getString(key, null)

    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun getInt(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    fun putInt(key: String, value: Int?) {
        if (value == null) prefs.edit().remove(key).apply() else prefs.edit().putInt(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    companion object {
        private var instance: PreferenceStore? = null

        @JvmStatic
        fun init(context: Context) {
            instance = PreferenceStore(context.applicationContext.getSharedPreferences("app_config", Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): PreferenceStore = instance!!
    }
}
