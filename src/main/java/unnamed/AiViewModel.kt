package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The AI settings: the chosen provider and its key, base URL, model and system prompt, kept in
 * [AiSettingsRepository]; the provider's model list; the usage log in ai_usage.
 */
class AiViewModel(
    private val settings: AiSettingsRepository,
    private val aiUsageDao: DataSource,
) : ViewModel() {
    private val _uiState = MutableStateFlow(BackupUiState())
    val uiState: StateFlow<BackupUiState> = _uiState.asStateFlow()

    val provider: StateFlow<String> = settings.providerFlow.map { it.name }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AiProvider.GEMINI.name)
    val apiKey: StateFlow<String> = perProvider { settings.apiKey(it) }
    val baseUrl: StateFlow<String> = perProvider { settings.baseUrl(it) }
    val selectedModel: StateFlow<String> = perProvider { settings.model(it) }
    val customPrompt: StateFlow<String> = perProvider { settings.systemPrompt(it) }

    init {
        viewModelScope.launch { settings.safeTokenLimitFlow.collect { safe -> _uiState.update { it.copy(safeTokens = safe) } } }
        viewModelScope.launch { aiUsageDao.getItem(USAGE_ROWS).collect { rows -> _uiState.update { it.copy(usage = rows) } } }
        viewModelScope.launch { settings.providerFlow.collectLatest { loadModels(it) } }
    }

    private fun perProvider(read: (AiProvider) -> kotlinx.coroutines.flow.Flow<String>): StateFlow<String> =
        settings.providerFlow.flatMapLatest(read).stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /** Lists the provider's models; with a blank key there is nothing to ask, so the list stays empty. */
    private suspend fun loadModels(provider: AiProvider) {
        val key = settings.apiKey(provider).first()
        if (key.isBlank()) {
            _uiState.update { it.copy(models = emptyList(), loadingModels = false) }
            return
        }
        _uiState.update { it.copy(loadingModels = true) }
        val models = runCatching {
            withContext(Dispatchers.IO) { ReplyProvider.listModels(settings.baseUrl(provider).first(), key) }
        }.onFailure { AppLogger.warn(it, "Listing models of %s failed", provider) }.getOrDefault(emptyList())
        _uiState.update { it.copy(models = models, loadingModels = false) }
    }

    fun setProvider(name: String) {
        viewModelScope.launch { settings.setProvider(name) }
    }

    fun setSafeTokens(enabled: Boolean) {
        viewModelScope.launch { settings.setSafeTokenLimit(enabled) }
    }

    fun updateApiKey(value: String) = onCurrent { settings.setApiKey(it, value); loadModels(it) }

    fun updateBaseUrl(value: String) = onCurrent { settings.setBaseUrl(it, value); loadModels(it) }

    fun setModel(id: String) = onCurrent { settings.setModel(it, id) }

    fun updateCustomPrompt(value: String) = onCurrent { settings.setSystemPrompt(it, value) }

    fun clearLogs() {
        viewModelScope.launch { aiUsageDao.fetchNext() }
    }

    private fun onCurrent(action: suspend (AiProvider) -> Unit) {
        viewModelScope.launch { action(settings.providerFlow.first()) }
    }

    companion object {
        private const val USAGE_ROWS = 100
    }
}
