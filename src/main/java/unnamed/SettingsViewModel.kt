/*
 * Mirrors stored preferences, AI settings and the sync manager's running state into one UiState
 * flow for the settings screens, and passes the user's changes back to the preference store. At
 * construction, init starts one coroutine per source in viewModelScope. Each coroutine copies its
 * values into uiState, either directly or through a collector object handed this view model. The
 * setters only launch writes to CacheSettings and never touch uiState, so a change shows in state
 * only through the matching collector. Every coroutine ends when viewModelScope is cancelled.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.data.worker.SyncManager
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

/**
 * The class is open so it can be subclassed. The three dependencies live as long as the view
 * model, and aiSettings is also handed out through the companion's aiClientFactory.
 */
open class SettingsViewModel (
    private val userPreferencesRepository: CacheSettings,
    private val syncManager: SyncManager,
    private val aiSettings: AiSettingsRepository
) : ViewModel() {

    /**
     * What the settings screens show: the two lists, the three switches and whether a sync runs;
     * the stored settings the per-field collectors below keep (the appearance page shows the
     * collage, blur and palette ones).
     */
    data class UiState(
        val selectedList: List<Diff> = emptyList(),
        val pendingList: List<Diff> = emptyList(),
        val darkModeEnabled: Boolean = false,
        val notificationsEnabled: Boolean = false,
        val cacheEnabled: Boolean = false,
        val syncing: Boolean = false,
        val enableRemoteClassification: Boolean = false,
        val classificationMode: String = "",
        val geminiApiKey: String = "",
        val providerBaseUrl: PaletteStyle = PaletteStyle.defaultStyle(),
        val collagePalette: Int = 0,
        val showVerboseSnackbar: Boolean = false,
        val requestTimeoutSeconds: Int = 0,
        val aiLookupLanguage: String = "",
        val verboseAiLogging: Boolean = false,
        val localClassificationEntries: String = "",
        val gridPadding: String = "",
        val providerModel: String = "",
        val hideNowPlaying: Boolean = false,
        val localClassificationError: Boolean = false,
        val debugHideCollageBlur: Boolean = false,
        val currentNewPage: Int = 0,
        val pageSize: Int = 0,
        val isGridSortDescending: Boolean = false,
        val currentCale: CollagePattern = CollagePattern.entries.first(),
        val useCollageStyle: Boolean = false
    )

    internal companion object {
        /** The state the per-field collectors write. */
        fun exportState(vm: SettingsViewModel): MutableStateFlow<UiState> = vm.uiState

        /** The AI settings, whose per-provider key QueryFlowTransform follows. */
        fun aiClientFactory(vm: SettingsViewModel): AiSettingsRepository = vm.aiSettings
    }

    /**
     * The mutable flow stays private, and state exposes a read-only view of it. Code outside the
     * class reaches the writable flow only through exportState.
     */
    private val uiState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = uiState.asStateFlow()

    /** Whether a Cast device can be reached; null while that is not known. */
    val isCastAvailable = MutableStateFlow<Boolean?>(null)

    /** The cast switch and the cloud sync switch; both off until turned on. */
    val castFlag = MutableStateFlow(false)
    val syncFlag = MutableStateFlow(false)

    /**
     * The upstream syncingFlow is collected only while isSyncing has subscribers, and kept for
     * 5000 ms after the last one leaves, so a brief resubscribe does not restart it. The value
     * reads false until the first emission.
     */
    val isSyncing: StateFlow<Boolean> = syncManager.syncingFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )

    /**
     * Each source gets its own launch because collect suspends until its flow completes. Sharing
     * one coroutine would leave later sources unread until earlier ones finished.
     */
    init {
        viewModelScope.launch {
            // updateAndGet reads and replaces the state atomically, retrying if another collector
            // wrote in between. Concurrent updates to, say, darkModeEnabled and cacheEnabled
            // therefore both survive. The returned state is not used.
            userPreferencesRepository.selectedListFlow().collect { selectedList ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(selectedList = selectedList)
                }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.pendingListFlow().collect { pendingList ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(pendingList = pendingList)
                }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.darkModeFlow().collect { darkMode ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(darkModeEnabled = darkMode)
                }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.notificationsFlow().collect { notificationsEnabled ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(notificationsEnabled = notificationsEnabled)
                }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.cacheFlow().collect { cacheEnabled ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(cacheEnabled = cacheEnabled)
                }
            }
        }

        // The stored settings, each through its collector: the palette style and colour accuracy,
        // the collage pattern, its auto-rotation and the blur switch under the keys the appearance
        // page writes, the Gemini key, model and system prompt under the AI page's, the rest under
        // their own names.
        viewModelScope.launch {
            // Flows of different types are widened to Flow<Any?>, so nothing at compile time ties
            // a position to its type. The order of these thirteen entries is what links each value
            // to its field. The palette style is stored as a string ("" when unset) and is passed
            // through PaletteStyle::tune before it is combined.
            CombineFlow(arrayOf<Flow<Any?>>(
                stored(booleanPreferencesKey("enable_remote_classification"), false),
                stored(stringPreferencesKey("classification_mode"), ""),
                aiSettings.geminiApiKeyFlow,
                stored(AppearanceSettingsViewModel.paletteStyleKey, "").map(PaletteStyle::tune),
                stored(AppearanceSettingsViewModel.colorAccuracyKey, 0),
                stored(booleanPreferencesKey("show_verbose_snackbar"), false),
                stored(intPreferencesKey("request_timeout_seconds"), 0),
                stored(stringPreferencesKey("ai_lookup_language"), ""),
                stored(booleanPreferencesKey("verbose_ai_logging"), false),
                aiSettings.getSystemPromptFlow(AiProvider.GEMINI),
                stored(stringPreferencesKey("grid_padding"), ""),
                aiSettings.geminiModelFlow,
                stored(booleanPreferencesKey("hide_now_playing"), false)
            )).collect(SettingsCollector(this@SettingsViewModel))
        }
        // preferenceFlow { it } yields the whole Preferences object. The adapter's output is then
        // cast with as, so any value that is not a CollagePattern throws ClassCastException in
        // this coroutine.
        viewModelScope.launch { PreferenceFlowAdapter(userPreferencesRepository.preferenceFlow { it }).map { it as CollagePattern }.collect(SortOptionCollector(this@SettingsViewModel)) }
        // Each of these six launches reads one key with a default. Until a value is written, its
        // collector receives false, or 0 for the page index and page size.
        viewModelScope.launch { stored(AppearanceSettingsViewModel.autoRotateKey, false).collect(ToggleFlagCollector(this@SettingsViewModel)) }
        viewModelScope.launch { stored(AppearanceSettingsViewModel.disableBlurKey, false).collect(OptionFlagCollector(this@SettingsViewModel)) }
        viewModelScope.launch { stored(booleanPreferencesKey("local_classification_error"), false).collect(ErrorFlagCollector(this@SettingsViewModel)) }
        viewModelScope.launch { stored(booleanPreferencesKey("grid_sort_descending"), false).collect(SortFlagCollector(this@SettingsViewModel)) }
        viewModelScope.launch { stored(intPreferencesKey("current_new_page"), 0).collect(PageIndexCollector(this@SettingsViewModel)) }
        viewModelScope.launch { stored(intPreferencesKey("page_size"), 0).collect(PageSizeCollector(this@SettingsViewModel)) }

        // This collection runs for the whole life of viewModelScope, separately from the shared
        // isSyncing flow. uiState.syncing is therefore kept current even with no isSyncing
        // subscriber.
        viewModelScope.launch {
            syncManager.syncingFlow.collect { syncing ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(syncing = syncing)
                }
            }
        }
    }

    /** Startup has settled (the start tab is shown): the library syncs if it is stale, as SyncManager judges. */
    fun onStartupReady() = syncManager.syncIfStale()

    /** The value stored under [key], [default] while none is. */
    private fun <T> stored(key: Preferences.Key<T>, default: T): Flow<T> = userPreferencesRepository.preferenceFlow { it[key] ?: default }

    /**
     * The write runs in its own coroutine, and the caller gets no result or completion signal. The
     * new list reaches uiState.pendingList only through the pendingListFlow collector started in
     * init.
     */
    fun setPendingList(list: List<Diff>) {
        viewModelScope.launch {
            userPreferencesRepository.updatePendingList(list)
        }
    }

    /**
     * As with setPendingList, this only launches the write. uiState.selectedList changes only when
     * selectedListFlow delivers the stored value.
     */
    fun setSelectedList(list: List<Diff>) {
        viewModelScope.launch {
            userPreferencesRepository.updateSelectedList(list)
        }
    }

    /**
     * The write is launched without waiting. darkModeEnabled in uiState follows through the
     * darkModeFlow collector.
     */
    fun setDarkMode(darkMode: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateDarkMode(darkMode)
        }
    }

    /**
     * The write is launched without waiting. notificationsEnabled in uiState follows through the
     * notificationsFlow collector.
     */
    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateNotifications(enabled)
        }
    }
}
