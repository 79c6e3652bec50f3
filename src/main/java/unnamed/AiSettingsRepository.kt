/*
 * Stores and exposes AI provider settings in a Preferences DataStore: the selected provider, each
 * provider's model, base URL, API key and system prompt, and shared generation options. Every read
 * is a Flow mapped from dataStore.data, so it emits again whenever any preference changes, and a
 * missing key yields a fixed default rather than null. Writes go through suspend setters that call
 * dataStore.edit. Per-provider reads and writes find the same entries only because both build
 * their key names through Keys. testConnection does no storage work; it hands its arguments to a
 * test function reached by reflection and wraps the outcome in a Result.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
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
         * The prefix is "ai_" plus the enum constant name in lower case, so DEEPSEEK gives
         * "ai_deepseek" and its base URL is stored under "ai_deepseek_base_url"; two constants
         * differing only by case would share keys.
         */
        private fun getPrefix(provider: AiProvider) = provider.name.lowercase().let { "ai_${it}" }

        /**
         * 获取指定提供商的 API Key 偏好设置键。
         * 用于存储 API 密钥的键名。
         */
        fun apiKey(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_api_key")
        fun baseUrl(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_base_url")
        fun model(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_model")
        fun systemPrompt(provider: AiProvider) = stringPreferencesKey("${getPrefix(provider)}_system_prompt")
    }

    /**
     * Keys shared by all providers; the string names are what is persisted, so changing one leaves
     * earlier saved values under a name nothing reads.
     */
    private object PreferenceKeys {
        /**
         * Holds the raw string passed to setProvider; providerFlow and selectedProvider both read
         * it but turn it into a provider in different ways.
         */
        val providerKey = stringPreferencesKey("ai_provider")
        val safeTokenLimitKey = booleanPreferencesKey("safe_token_limit")

        /**
         * Each sampling flow below substitutes its default only while the key is absent, e.g.
         * temperature 0.7, topP 0.95, topK 40, maxTokens 4096.
         */
        val temperatureKey = floatPreferencesKey("ai_temperature")
        val topPKey = floatPreferencesKey("ai_top_p")
        val topKKey = intPreferencesKey("ai_top_k")
        val maxTokensKey = intPreferencesKey("ai_max_tokens")
        val presencePenaltyKey = floatPreferencesKey("ai_presence_penalty")
        val frequencyPenaltyKey = floatPreferencesKey("ai_frequency_penalty")
        
        val sampleSizeKey = intPreferencesKey("ai_sample_size")
        val digestModeKey = stringPreferencesKey("ai_digest_mode")
        val includeExtendedFieldsKey = booleanPreferencesKey("ai_include_extended_fields")

        /**
         * Per-provider keys are the ones the setters write (Keys), so GEMINI maps to
         * "ai_gemini_model" and "ai_gemini_api_key". Renaming a constant orphans its stored values.
         */
        fun getSystemPromptKey(provider: AiProvider) = Keys.systemPrompt(provider)
        fun getModelKey(provider: AiProvider) = Keys.model(provider)
        fun getBaseUrlKey(provider: AiProvider) = Keys.baseUrl(provider)
        fun getApiKeyKey(provider: AiProvider) = Keys.apiKey(provider)
    }

    // Per-provider settings
    val geminiModelFlow = getModelFlow(AiProvider.GEMINI)
    /**
     * Each per-provider field is its own cold flow built once at construction from the getter
     * functions below; collecting deepseekApiKeyFlow, for example, yields "" until
     * setApiKey(DEEPSEEK, …) stores a value.
     */
    val geminiBaseUrlFlow = getBaseUrlFlow(AiProvider.GEMINI)
    val geminiApiKeyFlow = getApiKeyFlow(AiProvider.GEMINI)

    val deepseekModelFlow = getModelFlow(AiProvider.DEEPSEEK)
    val deepseekBaseUrlFlow = getBaseUrlFlow(AiProvider.DEEPSEEK)
    val deepseekApiKeyFlow = getApiKeyFlow(AiProvider.DEEPSEEK)
    
    val groqModelFlow = getModelFlow(AiProvider.GROQ)
    val groqBaseUrlFlow = getBaseUrlFlow(AiProvider.GROQ)
    val groqApiKeyFlow = getApiKeyFlow(AiProvider.GROQ)

    val mistralModelFlow = getModelFlow(AiProvider.MISTRAL)
    val mistralBaseUrlFlow = getBaseUrlFlow(AiProvider.MISTRAL)
    val mistralApiKeyFlow = getApiKeyFlow(AiProvider.MISTRAL)

    val nvidiaModelFlow = getModelFlow(AiProvider.NVIDIA)
    val nvidiaBaseUrlFlow = getBaseUrlFlow(AiProvider.NVIDIA)
    val nvidiaApiKeyFlow = getApiKeyFlow(AiProvider.NVIDIA)

    val kimiModelFlow = getModelFlow(AiProvider.KIMI)
    val kimiBaseUrlFlow = getBaseUrlFlow(AiProvider.KIMI)
    val kimiApiKeyFlow = getApiKeyFlow(AiProvider.KIMI)

    val glmModelFlow = getModelFlow(AiProvider.GLM)
    val glmBaseUrlFlow = getBaseUrlFlow(AiProvider.GLM)
    val glmApiKeyFlow = getApiKeyFlow(AiProvider.GLM)

    val openaiModelFlow = getModelFlow(AiProvider.OPENAI)
    val openaiBaseUrlFlow = getBaseUrlFlow(AiProvider.OPENAI)
    val openaiApiKeyFlow = getApiKeyFlow(AiProvider.OPENAI)

    val openrouterModelFlow = getModelFlow(AiProvider.OPENROUTER)
    val openrouterBaseUrlFlow = getBaseUrlFlow(AiProvider.OPENROUTER)
    val openrouterApiKeyFlow = getApiKeyFlow(AiProvider.OPENROUTER)

    val ollamaModelFlow = getModelFlow(AiProvider.OLLAMA)
    val ollamaBaseUrlFlow = getBaseUrlFlow(AiProvider.OLLAMA)
    val ollamaApiKeyFlow = getApiKeyFlow(AiProvider.OLLAMA)

    val customModelFlow = getModelFlow(AiProvider.CUSTOM)
    val customBaseUrlFlow = getBaseUrlFlow(AiProvider.CUSTOM)
    val customApiKeyFlow = getApiKeyFlow(AiProvider.CUSTOM)
    /**
     * Only CUSTOM gets a system-prompt field; it yields "" for an absent prompt, whereas
     * systemPrompt(CUSTOM) yields SYSTEM_PROMPT_1 for the same absent key.
     */
    val customSystemPromptFlow = getSystemPromptFlow(AiProvider.CUSTOM)


    val providerFlow = dataStore.data.map {
        val name = it[PreferenceKeys.providerKey]
        // A missing value becomes "GEMINI"; a value that is not an exact, case-sensitive enum name
        // makes valueOf throw IllegalArgumentException, which is caught, so "gemini" or "foo" also
        // yields GEMINI.
        try { AiProvider.valueOf(name ?: "GEMINI") } catch (e: Exception) { AiProvider.GEMINI }
    }

    /**
     * Yields true until setSafeTokenLimit has written the flag.
     */
    val safeTokenLimitFlow = dataStore.data.map { it[PreferenceKeys.safeTokenLimitKey] ?: true }

    val temperatureFlow = dataStore.data.map { it[PreferenceKeys.temperatureKey] ?: 0.7f }
    val topPFlow = dataStore.data.map { it[PreferenceKeys.topPKey] ?: 0.95f }
    val topKFlow = dataStore.data.map { it[PreferenceKeys.topKKey] ?: 40 }
    val maxTokensFlow = dataStore.data.map { it[PreferenceKeys.maxTokensKey] ?: 4096 }
    val presencePenaltyFlow = dataStore.data.map { it[PreferenceKeys.presencePenaltyKey] ?: 0.0f }
    val frequencyPenaltyFlow = dataStore.data.map { it[PreferenceKeys.frequencyPenaltyKey] ?: 0.0f }

    val sampleSizeFlow = dataStore.data.map { it[PreferenceKeys.sampleSizeKey] ?: 20 }
    /**
     * The digest mode is kept as a plain string, so any stored text is emitted unchecked;
     * "AI_OPTIMIZED" appears only while the key is absent.
     */
    val digestModeFlow = dataStore.data.map { it[PreferenceKeys.digestModeKey] ?: "AI_OPTIMIZED" }
    val includeExtendedFieldsFlow = dataStore.data.map { it[PreferenceKeys.includeExtendedFieldsKey] ?: true }


    /**
     * Returns a new flow on every call; it reads the same key as model(provider), and like the
     * next three getters turns an absent value into "" so collectors never see null.
     */
    fun getModelFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getModelKey(provider)] ?: "" }

    fun getBaseUrlFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getBaseUrlKey(provider)] ?: "" }

    /**
     * Unlike apiKey(provider), this emits the stored text untrimmed; the two differ only for
     * values not written by setApiKey, which trims before storing.
     */
    fun getApiKeyFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getApiKeyKey(provider)] ?: "" }

    fun getSystemPromptFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getSystemPromptKey(provider)] ?: "" }


    /**
     * Stores the string as given with no check against AiProvider names; how it reads back depends
     * on the reader, e.g. providerFlow maps anything but an exact constant name to GEMINI.
     */
    suspend fun setProvider(provider: String) {
        dataStore.edit { it[PreferenceKeys.providerKey] = provider }
    }

    suspend fun setSafeTokenLimit(safe: Boolean) {
        dataStore.edit { it[PreferenceKeys.safeTokenLimitKey] = safe }
    }

    companion object {
        /**
         * trimIndent strips the common leading indentation of the raw string so its lines start at
         * column zero; systemPrompt returns this text for a provider with no stored prompt.
         */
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
        /**
         * SYSTEM_PROMPT_2 through SYSTEM_PROMPT_9 are each the same three sentences joined with
         * "\n".
         */
        val SYSTEM_PROMPT_2 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_3 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_4 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_5 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_6 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_7 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_8 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
        val SYSTEM_PROMPT_9 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
    }

    /**
     * The stored name (the one setProvider writes) is matched to a provider. A missing or unknown
     * name falls back to the first listed provider.
     */
    val selectedProvider: Flow<AiProvider> = dataStore.data.map { preferences ->
        preferences[PreferenceKeys.providerKey]
    }.map { providerName -> AiProvider.fromValue(providerName) }

    /**
     * Falls back to SYSTEM_PROMPT_1 only when nothing is stored; a stored empty string is returned
     * as is, so clearing a prompt with setSystemPrompt(provider, "") does not restore the default.
     */
    fun systemPrompt(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.systemPrompt(provider)] ?: SYSTEM_PROMPT_1
    }

    /**
     * Stores the value untrimmed, so surrounding whitespace reaches both systemPrompt and
     * getSystemPromptFlow.
     */
    suspend fun setSystemPrompt(provider: AiProvider, value: String) {
        dataStore.edit {
            it[Keys.systemPrompt(provider)] = value
        }
    }

    /**
     * Trims before storing, so " x " is saved as "x"; the expression body returns the Preferences
     * snapshot that dataStore.edit produces after the write.
     */
    suspend fun setBaseUrl(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.baseUrl(provider)] = value.trim()
    }

    /**
     * Unlike setBaseUrl and setApiKey, the model name is stored exactly as passed, surrounding
     * spaces included.
     */
    suspend fun setModel(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.model(provider)] = value
    }

    /**
     * The four values are taken from the arguments, not from storage, so a caller can test
     * settings before saving them.
     */
    suspend fun testConnection(provider: AiProvider, baseUrl: String, apiKey: String, model: String): Result<String> =
        try {
            // Looks up ReplyProvider's companion object through Kotlin reflection, casts it to
            // Testable and invokes its test property with the four arguments; a missing companion
            // or one that is not Testable throws at the cast.
            Result.success(((ReplyProvider::class.companionObjectInstance as Testable).test).invoke(provider, baseUrl, apiKey, model))
        } catch (e: Exception) {
            // Any Exception from the lookup, the cast or the test call becomes a failed Result
            // instead of reaching the caller.
            Result.failure(e)
        }

    fun apiKey(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        // Trims on read as well as on write, so a key stored with stray spaces by other means
        // still comes out trimmed; an absent key yields "".
        preferences[Keys.apiKey(provider)]?.trim() ?: ""
    }

    suspend fun setApiKey(provider: AiProvider, value: String) = dataStore.edit {
        it[Keys.apiKey(provider)] = value.trim()
    }

    /**
     * Reads the same key with the same "" default as getBaseUrlFlow(provider), so both emit
     * identical values.
     */
    fun baseUrl(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.baseUrl(provider)] ?: ""
    }

    /**
     * Reads the same key with the same "" default as getModelFlow(provider), so both emit
     * identical values.
     */
    fun model(provider: AiProvider): Flow<String> = dataStore.data.map { 
        val preferences = it
        preferences[Keys.model(provider)] ?: ""
    }
}
