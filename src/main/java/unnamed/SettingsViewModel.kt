package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.data.worker.SyncManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class SettingsViewModel (
    private val userPreferencesRepository: CacheSettings,
    private val syncManager: SyncManager
) : ViewModel() {

    /** What the settings screen shows: the two lists, the three switches and whether a sync runs. */
    data class UiState(
        val selectedList: List<Diff> = emptyList(),
        val pendingList: List<Diff> = emptyList(),
        val darkModeEnabled: Boolean = false,
        val notificationsEnabled: Boolean = false,
        val cacheEnabled: Boolean = false,
        val syncing: Boolean = false
    )

    private val uiState = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = uiState.asStateFlow()

    /** Whether a Cast device can be reached; null while that is not known. */
    val isCastAvailable = MutableStateFlow<Boolean?>(null)

    /** The cast switch and the cloud sync switch; both off until turned on. */
    val castFlag = MutableStateFlow(false)
    val syncFlag = MutableStateFlow(false)

    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last subscriber leaves, so
     * a quick resubscribe does not restart it; false until the first emission.
     */
    val isSyncing: StateFlow<Boolean> = syncManager.syncingFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = false
    )

    /**
     * Each flow gets its own coroutine because collect suspends for as long as the flow runs, so a
     * second collect in the same coroutine would never start.
     */
    init {
        viewModelScope.launch {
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

        viewModelScope.launch {
            syncManager.syncingFlow.collect { syncing ->
                uiState.updateAndGet { currentState ->
                    currentState.copy(syncing = syncing)
                }
            }
        }
    }

    /**
     * Setters only write to the repository; uiState changes once the matching flow emits the
     * stored value.
     */
    fun setPendingList(list: List<Diff>) {
        viewModelScope.launch {
            userPreferencesRepository.updatePendingList(list)
        }
    }

    fun setSelectedList(list: List<Diff>) {
        viewModelScope.launch {
            userPreferencesRepository.updateSelectedList(list)
        }
    }

    fun setDarkMode(darkMode: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateDarkMode(darkMode)
        }
    }

    fun setNotificationsEnabled(enabled: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateNotifications(enabled)
        }
    }
}
