package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.map

/**
 * Reads and writes AI provider choice, per-provider connection settings and generation parameters
 * in one Preferences DataStore.
 */
class AiSettingsRepository(private val dataStore: DataStore<Preferences>) {

    /**
     * These key strings are the identifiers in the stored file. Changing one loses the value
     * already saved under the old name.
     */
    private object PreferenceKeys {
        val providerKey = PreferencesKeys.stringKey("ai_provider")
        val safeTokenLimitKey = PreferencesKeys.booleanKey("safe_token_limit")

        val temperatureKey = PreferencesKeys.floatKey("ai_temperature")
        val topPKey = PreferencesKeys.floatKey("ai_top_p")
        val topKKey = PreferencesKeys.intKey("ai_top_k")
        val maxTokensKey = PreferencesKeys.intKey("ai_max_tokens")
        val presencePenaltyKey = PreferencesKeys.floatKey("ai_presence_penalty")
        val frequencyPenaltyKey = PreferencesKeys.floatKey("ai_frequency_penalty")
        
        val sampleSizeKey = PreferencesKeys.intKey("ai_sample_size")
        val digestModeKey = PreferencesKeys.stringKey("ai_digest_mode")
        val includeExtendedFieldsKey = PreferencesKeys.booleanKey("ai_include_extended_fields")

        /**
         * Per-provider keys come from the lowercased enum name, so GEMINI maps to "gemini_model"
         * and "gemini_api_key". Renaming a constant orphans its stored values.
         */
        fun getSystemPromptKey(provider: AiProvider) = PreferencesKeys.stringKey("${provider.name.lowercase()}_system_prompt")
        fun getModelKey(provider: AiProvider) = PreferencesKeys.stringKey("${provider.name.lowercase()}_model")
        fun getBaseUrlKey(provider: AiProvider) = PreferencesKeys.stringKey("${provider.name.lowercase()}_base_url")
        fun getApiKeyKey(provider: AiProvider) = PreferencesKeys.stringKey("${provider.name.lowercase()}_api_key")
    }

    // Per-provider settings
    val geminiModelFlow = getModelFlow(AiProvider.GEMINI)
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
    val customSystemPromptFlow = getSystemPromptFlow(AiProvider.CUSTOM)


    val providerFlow = dataStore.data.map {
        val name = it[PreferenceKeys.providerKey]
        // A missing name, or one that matches no constant exactly (valueOf is case-sensitive),
        // falls back to GEMINI instead of failing the flow.
        try { AiProvider.valueOf(name ?: "GEMINI") } catch (e: Exception) { AiProvider.GEMINI }
    }

    /**
     * When nothing has been saved yet, the safe token limit counts as on.
     */
    val safeTokenLimitFlow = dataStore.data.map { it[PreferenceKeys.safeTokenLimitKey] ?: true }

    /**
     * Defaults apply only while a key has never been written. Stored values come back as saved,
     * without clamping to any range.
     */
    val temperatureFlow = dataStore.data.map { it[PreferenceKeys.temperatureKey] ?: 0.7f }
    val topPFlow = dataStore.data.map { it[PreferenceKeys.topPKey] ?: 0.95f }
    val topKFlow = dataStore.data.map { it[PreferenceKeys.topKKey] ?: 40 }
    val maxTokensFlow = dataStore.data.map { it[PreferenceKeys.maxTokensKey] ?: 4096 }
    val presencePenaltyFlow = dataStore.data.map { it[PreferenceKeys.presencePenaltyKey] ?: 0.0f }
    val frequencyPenaltyFlow = dataStore.data.map { it[PreferenceKeys.frequencyPenaltyKey] ?: 0.0f }

    val sampleSizeFlow = dataStore.data.map { it[PreferenceKeys.sampleSizeKey] ?: 20 }
    /**
     * The digest mode is kept as a free string rather than an enum, so unknown values pass through
     * unchanged.
     */
    val digestModeFlow = dataStore.data.map { it[PreferenceKeys.digestModeKey] ?: "AI_OPTIMIZED" }
    val includeExtendedFieldsFlow = dataStore.data.map { it[PreferenceKeys.includeExtendedFieldsKey] ?: true }


    /**
     * There is no per-provider default, and an empty string stands for "not set". Callers must
     * treat "" as absent.
     */
    fun getModelFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getModelKey(provider)] ?: "" }

    fun getBaseUrlFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getBaseUrlKey(provider)] ?: "" }

    fun getApiKeyFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getApiKeyKey(provider)] ?: "" }

    fun getSystemPromptFlow(provider: AiProvider) = dataStore.data.map { it[PreferenceKeys.getSystemPromptKey(provider)] ?: "" }


    /**
     * Each setter runs its own edit transaction, so writing the model and base URL together takes
     * two separate writes. A reader may see one updated before the other.
     */
    suspend fun setModel(provider: AiProvider, model: String) {
        dataStore.edit { it[PreferenceKeys.getModelKey(provider)] = model }
    }

    suspend fun setBaseUrl(provider: AiProvider, url: String) {
        dataStore.edit { it[PreferenceKeys.getBaseUrlKey(provider)] = url }
    }

    suspend fun setApiKey(provider: AiProvider, key: String) {
        // An empty key is stored as "" and reads back the same as a key never set.
        dataStore.edit { it[PreferenceKeys.getApiKeyKey(provider)] = key }
    }

    suspend fun setSystemPrompt(provider: AiProvider, prompt: String) {
        dataStore.edit { it[PreferenceKeys.getSystemPromptKey(provider)] = prompt }
    }

    /**
     * The string is stored as given, with no check, so an unknown name is only caught when
     * providerFlow reads it back and turns it into GEMINI.
     */
    suspend fun setProvider(provider: String) {
        dataStore.edit { it[PreferenceKeys.providerKey] = provider }
    }

    suspend fun setSafeTokenLimit(safe: Boolean) {
        dataStore.edit { it[PreferenceKeys.safeTokenLimitKey] = safe }
    }

    companion object {
        val SYSTEM_PROMPT_1 = "You are 'Vibe-Engine', a professional music curator.\n" +
                "Analyze the user's request and listening profile to provide perfect music recommendations.\n" +
                "Always prioritize flow, emotional resonance, and discovery."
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
}
