/*
 * Backs the first-run setup wizard by gathering stored preferences, runtime permission checks and
 * backup-import progress into one UiState flow. It also passes through folder-browsing flows from
 * a MediaRepository that it builds itself. The init block starts long-lived collectors in
 * viewModelScope that copy preference, folder and scan changes into mutableUiState. The preference
 * setters write only to the stores and never touch mutableUiState, so UiState picks up their
 * values through those collectors. One-off messages go out through events, and a backup import
 * needs two calls in order: importBackup stores a RestorePlan and restoreBackup applies and then
 * clears it.
 */
package app.ui.setup

import unnamed.BackupSettingsStore
import unnamed.MediaRepository
import unnamed.MusicRepository
import unnamed.PermissionChecker
import unnamed.ThemePreferencesRepository
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.backup.model.BackupOperationType
import com.galtaria.mfbyy.data.backup.model.BackupTransferProgressUpdate
import com.galtaria.mfbyy.data.backup.model.RestorePlan
import com.galtaria.mfbyy.data.backup.model.RestoreResult
import com.galtaria.mfbyy.data.worker.SyncManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

class SetupViewModel(
    private val userPreferencesRepository: BackupSettingsStore,
    private val themePreferencesRepository: ThemePreferencesRepository,
    private val syncManager: SyncManager,
    private val backupManager: BackupManager,
    private val musicRepository: MusicRepository,
    private val context: Context,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Holds the job from the latest setDirectoryIncluded call, so commitDirectoryChanges can join
     * it and start the sync only after that toggle has finished.
     */
    private var syncJob: Job? = null

    /**
     * Set by every folder toggle and cleared on commit, so commitDirectoryChanges does nothing
     * when no folder was toggled since the last commit.
     */
    private var directoryChangesPending: Boolean = false

    private val mutableUiState = MutableStateFlow(UiState())

    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Gathers the five values merged in init into one value, because combine must emit a single
     * result for its collector to copy into UiState.
     */
    data class SetupPrefsUpdate(
        val blocked: Set<String>,
        val mode: String,
        val style: String,
        val radius: Int,
        val appThemeMode: String
    )

    /** What the wizard shows: permissions, folders, theme, navigation bar and the backup import. */
    data class UiState(
        val mediaPermissionGranted: Boolean = false,
        val notificationsPermissionGranted: Boolean = false,
        val alarmsPermissionGranted: Boolean = false,
        val isLoadingDirectories: Boolean = false,
        val allowedDirectories: Set<String> = emptySet(),
        val blockedDirectories: Set<String> = emptySet(),
        val appThemeMode: String = "follow_system",
        val navBarStyle: String = "default",
        val navBarCornerRadius: Int = 28,
        val libraryNavigationMode: String = "tabs",
        val isInspectingBackup: Boolean = false,
        val isRestoringBackup: Boolean = false,
        val restorePlan: RestorePlan? = null,
        val backupTransferProgress: BackupTransferProgressUpdate? = null
    )

    /**
     * Has no replay or buffer, so a message emitted while nothing collects is dropped rather than
     * kept for a later collector.
     */
    private val mutableEvents = MutableSharedFlow<SetupMessage>()

    val events: SharedFlow<SetupMessage> = mutableEvents.asSharedFlow()

    val isSyncing = syncManager.syncingFlow

    /**
     * Receives viewModelScope, and every explorer flow below is read directly from this instance.
     */
    private val mediaRepository = MediaRepository(userPreferencesRepository, viewModelScope, context)

    val currentDirectory = mediaRepository.currentDirFlow
    val directoryEntries = mediaRepository.folderTreeFlow
    val storageRoots = mediaRepository.directoriesFlow
    val selectedStorageRoot = mediaRepository.selectedIndexFlow
    val isExplorerLoading = mediaRepository.isLoadingFlow
    val isScanning = mediaRepository.isScanningFlow
    val isExplorerPriming = mediaRepository.isScanningFlow
    val isExplorerReady = mediaRepository.isCachedFlow
    val isDirectoryResolved = mediaRepository.isFolderTreeLoadedFlow

    init {
        setupPage

        // Reads only the first value of the setup flag, so this check runs once per ViewModel and
        // not on later changes.
        viewModelScope.launch {
            // Until setup has been completed, fall back to the dark theme.
            if (!userPreferencesRepository.initialSetupDone.first()) {
                themePreferencesRepository.setThemeMode("dark")
            }
        }

        viewModelScope.launch {
            // Emits only after all five sources have produced a value, then again on any change;
            // each emission overwrites those five UiState fields and leaves the rest alone.
            combine(
                userPreferencesRepository.blockedDirectories,
                userPreferencesRepository.libraryNavigationMode,
                userPreferencesRepository.navBarStyle,
                userPreferencesRepository.navBarCornerRadius,
                themePreferencesRepository.modeFlow()
            ) { blocked, mode, style, radius, appThemeMode ->
                SetupPrefsUpdate(blocked, mode, style, radius, appThemeMode)
            }.collect { prefs ->
                mutableUiState.update {
                    it.copy(
                        blockedDirectories = prefs.blocked,
                        libraryNavigationMode = prefs.mode,
                        navBarStyle = prefs.style,
                        navBarCornerRadius = prefs.radius,
                        appThemeMode = prefs.appThemeMode
                    )
                }
            }
        }

        viewModelScope.launch {
            // Keeps isLoadingDirectories equal to the repository's scanning flag for as long as
            // the ViewModel lives.
            mediaRepository.isScanningFlow.collect { scanning ->
                mutableUiState.update {
                    it.copy(isLoadingDirectories = scanning)
                }
            }
        }

        viewModelScope.launch {
            userPreferencesRepository.includedFolders.collect { selected ->
                mutableUiState.update {
                    it.copy(allowedDirectories = selected)
                }
            }
        }
    }

    /** Updates the modules selected in the pending restore plan. */
    fun updateRestoreModules(selectedModules: Set<String>) {
        // With no pending plan the state is returned unchanged, so module choices made before an
        // inspection finishes are dropped.
        mutableUiState.update { state ->
            val plan = state.restorePlan
            val updatePlan = plan?.copy(
                selectedModules = selectedModules
            )
            if (updatePlan != null) state.copy(restorePlan = updatePlan) else state
        }
    }

    fun finishSetup(onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            // The sync after setup runs only when media read permission is held; without it the
            // setup flag is still saved.
            val granted = PermissionChecker.hasMediaReadPermission(context)
            completeSetup(granted)
            // Runs inside the coroutine, after the setup flag is written and any sync call has
            // returned.
            onComplete?.invoke()
        }
    }

    fun setNavBarCornerRadius(radius: Int) {
        viewModelScope.launch {
            userPreferencesRepository.setNavBarCornerRadius(radius)
        }
    }

    fun setNavBarStyle(style: String) {
        viewModelScope.launch {
            userPreferencesRepository.setNavBarStyle(style)
        }
    }

    fun setLibraryNavigationMode(mode: String) {
        viewModelScope.launch {
            userPreferencesRepository.setLibraryNavigationMode(mode)
        }
    }

    fun setThemeMode(pref: String, onComplete: (() -> Unit)?) {
        viewModelScope.launch {
            themePreferencesRepository.setThemeMode(pref)
            onComplete?.invoke()
        }
    }

    /**
     * Clears only the backup-import fields; permission, folder, theme and navigation values stay.
     */
    fun resetUiState() {
        mutableUiState.update {
            it.copy(
                isInspectingBackup = false,
                isRestoringBackup = false,
                restorePlan = null,
                backupTransferProgress = null
            )
        }
    }

    fun startScan() {
        viewModelScope.launch {
            // Suspends until the setup flag has emitted once; the value itself is not used.
            userPreferencesRepository.initialSetupDone.first()
            // Copies the blocked set into state before the scan starts, so the UI has it even if
            // the combined preference collector has not emitted yet.
            val blocked = userPreferencesRepository.blockedDirectories.first()
            mutableUiState.update {
                it.copy(
                    blockedDirectories = blocked
                )
            }
            try {
                // A null job skips the join; otherwise the coroutine waits for the scan to end.
                // Exceptions are only printed, not sent through events.
                val scanJob = mediaRepository.startScan()
                scanJob?.join()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setDirectoryIncluded(directory: File) {
        // Marked before the launch, so a commit made right after still sees the change and waits
        // on the job stored below.
        directoryChangesPending = true
        syncJob = viewModelScope.launch {
            mediaRepository.toggleInclusion(directory)
        }
    }

    /** Waits for the pending directory change and then runs a full sync. */
    fun commitDirectoryChanges() {
        if (!directoryChangesPending) return
        directoryChangesPending = false
        viewModelScope.launch {
            // For example, after toggling folder A and then committing, this waits for A's
            // toggleInclusion to finish before fullSync starts.
            syncJob?.join()
            syncManager.fullSync()
        }
    }

    fun importBackup(uri: Uri) {
        // Ignored while an inspection or a restore is already running.
        if (uiState.value.isInspectingBackup || uiState.value.isRestoringBackup) return
        viewModelScope.launch {
            mutableUiState.update {
                // Clears the earlier plan and progress first, so a failed inspection leaves no old
                // plan that restoreBackup could use.
                it.copy(isInspectingBackup = true, restorePlan = null, backupTransferProgress = null)
            }
            backupManager.inspect(uri)
                .onSuccess { plan ->
                    mutableUiState.update { it.copy(isInspectingBackup = false, restorePlan = plan) }
                }
                .onFailure { error ->
                    mutableUiState.update { it.copy(isInspectingBackup = false) }
                    // Uses the generic unknown-error string when the exception has no localized
                    // message.
                    val reason = error.localizedMessage ?: context.getString(R.string.common_error_unknown)
                    mutableEvents.emit(
                        SetupMessage.Error(
                            context.getString(R.string.settings_backup_invalid_format, reason)
                        )
                    )
                }
        }
    }

    fun restoreBackup(uri: Uri) {
        val plan = uiState.value.restorePlan
        // Needs a plan from importBackup with at least one selected module, and no restore already
        // running.
        if (plan == null || plan.selectedModules.isEmpty() || uiState.value.isRestoringBackup) return
        viewModelScope.launch {
            // Seeds an IMPORT progress entry with the preparing texts, so the UI shows progress
            // before the restore's first callback.
            mutableUiState.update {
                it.copy(
                    isRestoringBackup = true,
                    backupTransferProgress = BackupTransferProgressUpdate(
                        BackupOperationType.IMPORT,
                        0,
                        1,
                        context.getString(R.string.settings_backup_progress_preparing_restore),
                        context.getString(R.string.settings_backup_progress_starting_task)
                    )
                )
            }
            // Each progress callback replaces the stored progress value outright.
            val result = backupManager.restore(uri, plan) { progress ->
                mutableUiState.update { it.copy(backupTransferProgress = progress) }
            }
            when (result) {
                is RestoreResult.Success -> {
                    mutableEvents.emit(
                        SetupMessage.Success(
                            context.getString(R.string.settings_restore_completed_success)
                        )
                    )
                }

                is RestoreResult.PartialFailure -> {
                    // A partial result counts as success unless no module succeeded and the
                    // changes were rolled back; for example, empty succeeded with rolledBack true
                    // gives the error listing the failed values joined with commas.
                    if (result.succeeded.isNotEmpty() || !result.rolledBack) {
                        mutableEvents.emit(
                            SetupMessage.Success(
                                context.getString(R.string.settings_restore_completed_partial_issues)
                            )
                        )
                    } else {
                        mutableEvents.emit(
                            SetupMessage.Error(
                                context.getString(R.string.settings_restore_could_not_complete, result.failed.values.joinToString())
                            )
                        )
                    }
                }

                is RestoreResult.TotalFailure -> {
                    mutableEvents.emit(
                        SetupMessage.Error(
                            context.getString(R.string.settings_restore_failed_format, result.error)
                        )
                    )
                }
            }
            // Runs after every result branch, so the plan is used up and another restore needs a
            // new importBackup.
            mutableUiState.update {
                it.copy(isRestoringBackup = false, restorePlan = null, backupTransferProgress = null)
            }
        }
    }

    fun refreshPermissions(context: Context) {
        // API 33 and up checks READ_MEDIA_AUDIO; older releases check READ_EXTERNAL_STORAGE.
        val media = hasPermissions(
            context,
            if (android.os.Build.VERSION.SDK_INT >= 33) listOf(android.Manifest.permission.READ_MEDIA_AUDIO)
            else listOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        )
        // The notification runtime permission exists only from API 33, so it counts as granted
        // below that.
        val notifications = if (android.os.Build.VERSION.SDK_INT >= 33) {
            ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        } else true
        // The exact-alarm check is available only from API 31, so it counts as granted below that.
        val alarms = if (android.os.Build.VERSION.SDK_INT >= 31) {
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()
        } else true
        mutableUiState.update {
            it.copy(
                mediaPermissionGranted = media,
                notificationsPermissionGranted = notifications,
                alarmsPermissionGranted = alarms
            )
        }
    }

    /**
     * True only when every listed permission is granted, and an empty list also gives true.
     */
    private fun hasPermissions(context: Context, permissions: List<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    private suspend fun completeSetup(syncAfter: Boolean) {
        // The flag is written before the sync call, so it stays saved even if the sync throws.
        userPreferencesRepository.setInitialSetupDone(true)
        if (syncAfter) {
            syncManager.syncIfStale()
        }
    }

    companion object {
        /**
         * Key under which the current wizard page is kept in SavedStateHandle across process
         * recreation.
         */
        private const val PREF_KEY_SETUP_PAGE = "setup_page"
    }

    var setupPage: Int
        get() {
            // Falls back to the first page, 0, when no page has been saved.
            return savedStateHandle.get<Int>(PREF_KEY_SETUP_PAGE) ?: 0
        }
        set(step) {
            savedStateHandle[PREF_KEY_SETUP_PAGE] = step
        }
}
