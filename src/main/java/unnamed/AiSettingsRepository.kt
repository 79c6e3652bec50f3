package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlin.reflect.full.companionObjectInstance

class AiSettingsRepository(
    private val dataStore: DataStore<Preferences>,
) {
    // Preference keys, one set per provider
    private object Keys {
        /**
         * The prefix is the lowercased provider name, so "OpenAI" gives "ai_openai" and its key
         * "ai_openai_api_key". Names differing only in case share the same keys.
         */
        private fun getPrefix(provider: AiProvider) = provider.name.lowercase().let { "ai_${it}" }

        /**
         * This key is shared by all providers and holds a ProviderOption entry name.
         */
        val selectedProvider = stringPreferencesKey("ai_selected_provider")

        /**
         * 获取指定提供商的 API Key 偏好设置键。
         * 用于存储 API 密钥的键名。
         */
        fun apiKey(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_api_key")
        fun baseUrl(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_base_url")
        fun model(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_model")
        fun systemPrompt(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_system_prompt")
    }

    companion object {
        val SYSTEM_PROMPT_1 = """
            Currently, your response only returns JSON and does not return any other information. You need to call an existing DSL function to indicate settings.
            
            DSL Function:
            go(x: Number, y: Number)
            type(text: String)
            click()
            trigger(type: TriggerType, [args...])
            event trigger on Screen(X: Int, Y: Int) on Click
            event trigger on Package("PackageName, mayBe StartsWith String") on Notification
            event trigger String on String
            event trigger on Keyboard(String = "send keyA" KeyA type) on Click
            event trigger on Alarm(1970-1-1 00:00) on Always
            event trigger on Check(Any Action) on Always
            event trigger on Clipboard on Always
            event trigger on XPosed on Always
            event trigger on No on Always
            
            Example of instruction (Includes Event trigger Special):
            {
            go(12, 14)
            go(x=14, y=35)
            click()
            click()
            type("pika pika")
            trigger(3) // Setting Trigger Conditions* - The first parameter is the delay (available values: 0, 1, 2, 3, 4, 5) [input string will list the available time delay examples to be selected]
            event trigger on Screen(X = 12, Y = 10) on Click
            event trigger Package("XX") on Notification
            event trigger on "Hello"
            event trigger on Keyboard("Hello", a)
            event trigger on Alarm(7-1-17 19:27) // Format: MM-dd-yy hh:mm
            event trigger on Check("not work") // [Input text, please automatically determine what conditions are appropriate for the text and select from DSL available conditions or input appropriate text]
            type(text = "meow")
            }
        """.trimIndent()
    }

    /**
     * A stored name is matched to a ProviderOption, whose clazz picks the provider instance by
     * class. A missing or unknown name, or no matching instance, falls back to the first listed
     * provider. An empty list makes first() throw NoSuchElementException.
     */
    val selectedProvider: Flow<AiProvider> = dataStore.data.map { preferences ->
        preferences[Keys.selectedProvider]
    }.map { providerName ->
            ProviderOption.entries.firstOrNull { it.name == providerName }?.let { 
                ((AiProvider::class.companionObjectInstance as Listable).list as List<AiProvider>).firstOrNull { el ->
                    el::class == it.clazz 
                } 
        } ?: ((AiProvider::class.companionObjectInstance as Listable).list as List<AiProvider>).first()
    }

    /**
     * The default prompt is used only when nothing is stored. A stored empty string is returned as
     * is.
     */
    fun systemPrompt(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.systemPrompt(provider)] ?: SYSTEM_PROMPT_1
    }

    suspend fun setSystemPrompt(provider: AiProvider, value: String) {
        dataStore.edit {
            it[Keys.systemPrompt(provider)] = value
        }
    }

    /**
     * The base URL and API key are trimmed on write. The model and system prompt are stored
     * unchanged.
     */
    suspend fun setBaseUrl(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.baseUrl(provider)] = value.trim()
    }

    suspend fun setModel(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.model(provider)] = value
    }

    /**
     * This uses the given arguments, not stored values, so unsaved input can be tested. Any
     * Exception thrown becomes a failed Result.
     */
    suspend fun testConnection(provider: AiProvider, baseUrl: String, apiKey: String, model: String): Result<String> =
        try {
            Result.success(((ReplyProvider::class.companionObjectInstance as Testable).test).invoke(provider, baseUrl, apiKey, model))
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * The value is trimmed again on read, and a missing key yields an empty string.
     */
    fun apiKey(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.apiKey(provider)]?.trim() ?: ""
    }

    suspend fun setApiKey(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.apiKey(provider)] = value.trim()
    }

    fun baseUrl(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.baseUrl(provider)] ?: ""
    }

    fun model(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.model(provider)] ?: ""
    }
}
