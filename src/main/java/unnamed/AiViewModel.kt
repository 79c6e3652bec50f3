package unnamed

import android.content.Context
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.setup.BackupManager
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.backup.model.RestoreResult
import com.galtaria.mfbyy.data.backup.model.BackupTransferProgressUpdate

/**
 * The AI settings: the chosen provider and its key, base URL, model and system prompt, kept in
 * [AiSettingsRepository]; the provider's model list; the usage log in ai_usage. Also the backup
 * export and restore through [BackupManager], and the developer page's experiment switches, kept
 * in the app's preferences.
 */
class AiViewModel(
    private val context: Context,
    private val settings: AiSettingsRepository,
    private val aiUsageDao: DataSource,
    private val backupManager: BackupManager,
    private val userPreferences: BackupSettingsStore,
    private val prefs: DataStore<Preferences>,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(BackupUiState())
    val uiState: StateFlow<BackupUiState> = _uiState.asStateFlow()

    /** The same state, as the backup's setters write it. */
    internal val _exportState: MutableStateFlow<BackupUiState> get() = _uiState

    private val _backupProgress = MutableStateFlow<BackupTransferProgressUpdate?>(null)
    val backupProgress: StateFlow<BackupTransferProgressUpdate?> = _backupProgress.asStateFlow()

    /** How a restore ended, for the screen to show. */
    private val _messages = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val messages: SharedFlow<String> = _messages.asSharedFlow()

    val provider: StateFlow<String> = settings.providerFlow.map { it.name }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AiProvider.GEMINI.name)
    val apiKey: StateFlow<String> = perProvider { settings.apiKey(it) }
    val baseUrl: StateFlow<String> = perProvider { settings.baseUrl(it) }
    val selectedModel: StateFlow<String> = perProvider { settings.model(it) }
    val customPrompt: StateFlow<String> = perProvider { settings.systemPrompt(it) }

    /** Counts model listings; only the latest one may write the list. */
    private var modelsRequest = 0

    init {
        // The stored flag, count and enabled switch of the app's preferences, through the backup's setters.
        val stored = CacheSettings(prefs)
        viewModelScope.launch { stored.preferenceFlow { it[CacheSettings.PreferenceKeys.BOOLEAN_KEY] ?: false }.collect(BooleanFlagSetter(this@AiViewModel)) }
        viewModelScope.launch { stored.preferenceFlow { it[CacheSettings.PreferenceKeys.COUNT] ?: 0 }.collect(IntStateUpdater(this@AiViewModel)) }
        viewModelScope.launch { PreferenceBooleanFlow(prefs.data).map { it as Boolean }.collect(InvertedFlagSetter(this@AiViewModel)) }
        viewModelScope.launch { settings.safeTokenLimitFlow.collect { safe -> _uiState.update { it.copy(safeTokens = safe) } } }
        viewModelScope.launch { aiUsageDao.getItem(USAGE_ROWS).collect { rows -> _uiState.update { it.copy(usage = rows) } } }
        viewModelScope.launch { settings.providerFlow.collectLatest { loadModels(it) } }
        viewModelScope.launch {
            prefs.data.collect { p ->
                _uiState.update {
                    it.copy(
                        animatedLyrics = p[ANIMATED_LYRICS] ?: false,
                        lyricsBlur = p[LYRICS_BLUR] ?: false,
                        experimentFlags = ExperimentFlags(p[DELAY_ALL] ?: false, p[PLACEHOLDERS] ?: false, p[TRANSPARENT_PLACEHOLDERS] ?: false),
                    )
                }
            }
        }
    }

    private fun perProvider(read: (AiProvider) -> kotlinx.coroutines.flow.Flow<String>): StateFlow<String> =
        settings.providerFlow.flatMapLatest(read).stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /** Lists the provider's models; with a blank key there is nothing to ask, so the list stays empty. */
    private suspend fun loadModels(provider: AiProvider) {
        val request = ++modelsRequest
        val key = settings.apiKey(provider).first()
        if (request != modelsRequest) return
        if (key.isBlank()) {
            _uiState.update { it.copy(models = emptyList(), loadingModels = false) }
            return
        }
        _uiState.update { it.copy(loadingModels = true) }
        val models = runCatching {
            withContext(Dispatchers.IO) { ReplyProvider.listModels(settings.baseUrl(provider).first(), key) }
        }.onFailure { AppLogger.warn(it, "Listing models of %s failed", provider) }.getOrDefault(emptyList())
        if (request != modelsRequest) return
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

    /** Reads the picked backup; its plan waits in the state until restoreBackup or resetState. A file refused says why, as in setup. */
    fun restoreFromUri(uri: Uri) = whileBusy {
        val inspected = backupManager.inspect(uri)
        inspected.exceptionOrNull()?.let { error ->
            _messages.emit(context.getString(R.string.settings_backup_invalid_format, error.localizedMessage ?: context.getString(R.string.common_error_unknown)))
        }
        _uiState.update { it.copy(restorePlan = inspected.getOrNull()) }
    }

    fun restoreBackup(uri: Uri) {
        val plan = _uiState.value.restorePlan ?: return
        whileBusy {
            _messages.emit(when (val result = backupManager.restore(uri, plan) { _backupProgress.value = it }) {
                is RestoreResult.Success -> context.getString(R.string.settings_restore_completed_success)
                // As in setup: a failure counts as partial unless no module went through and the rollback ran.
                is RestoreResult.PartialFailure -> if (result.succeeded.isNotEmpty() || !result.rolledBack) {
                    context.getString(R.string.settings_restore_completed_partial_issues)
                } else {
                    context.getString(R.string.settings_restore_could_not_complete, result.failed.values.joinToString())
                }
                is RestoreResult.TotalFailure -> context.getString(R.string.settings_restore_failed_format, result.error)
            })
            _uiState.update { it.copy(restorePlan = null) }
        }
    }

    fun resetState() = _uiState.update { it.copy(restorePlan = null) }

    /** A plan left from a screen that is gone has no file to restore from any more, so it is dropped. */
    fun checkPendingRestore() {
        if (!_uiState.value.busy) resetState()
    }

    fun exportBackup(uri: Uri, sections: Set<BackupSection>) = whileBusy { backupManager.export(uri, sections) { _backupProgress.value = it } }

    private fun whileBusy(action: suspend () -> Unit) {
        viewModelScope.launch {
            _uiState.update { it.copy(busy = true) }
            try {
                action()
            } finally {
                _backupProgress.value = null
                _uiState.update { it.copy(busy = false) }
            }
        }
    }

    fun setAnimatedLyrics(enabled: Boolean) = setFlag(ANIMATED_LYRICS, enabled)

    fun setLyricsBlur(enabled: Boolean) = setFlag(LYRICS_BLUR, enabled)

    fun setDelayAll(enabled: Boolean) = setFlag(DELAY_ALL, enabled)

    fun setPlaceholders(enabled: Boolean) = setFlag(PLACEHOLDERS, enabled)

    fun setTransparentPlaceholders(enabled: Boolean) = setFlag(TRANSPARENT_PLACEHOLDERS, enabled)

    private fun setFlag(key: Preferences.Key<Boolean>, value: Boolean) {
        viewModelScope.launch { prefs.edit { it[key] = value } }
    }

    /** Marks the first-run setup as not done, so the setup screen runs as on a first launch. */
    fun triggerSetupTest() {
        viewModelScope.launch { userPreferences.setInitialSetupDone(false) }
    }

    private fun onCurrent(action: suspend (AiProvider) -> Unit) {
        viewModelScope.launch { action(settings.providerFlow.first()) }
    }

    companion object {
        private const val USAGE_ROWS = 100
        private val ANIMATED_LYRICS = booleanPreferencesKey("exp_animated_lyrics")
        private val LYRICS_BLUR = booleanPreferencesKey("exp_lyrics_blur")
        private val DELAY_ALL = booleanPreferencesKey("exp_delay_all")
        private val PLACEHOLDERS = booleanPreferencesKey("exp_placeholders")
        private val TRANSPARENT_PLACEHOLDERS = booleanPreferencesKey("exp_transparent_placeholders")
    }
}

/** The backup's view model: [AiViewModel] holds the backup export and restore. */
typealias BackupViewModel = AiViewModel
