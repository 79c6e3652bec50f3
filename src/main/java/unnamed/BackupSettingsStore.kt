package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.preferences.PreferenceBackupEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The user's preferences in the Preferences DataStore: setup, library folders, navigation bar,
 * start screen, sync time, the diagnostics session and the cache bookkeeping keys.
 */
class BackupSettingsStore(
    private val dataStore: DataStore<Preferences>,
    /** Keys a restore of entries leaves as they are (those other backup modules own). */
    val excludedKeys: Set<String> = emptySet()
) {

    val initialSetupDone: Flow<Boolean> = dataStore.data.map { it[initialSetupDoneKey] ?: false }
    val blockedDirectories: Flow<Set<String>> = dataStore.data.map { it[blockedDirectoriesKey] ?: emptySet() }
    val includedFolders: Flow<Set<String>> = dataStore.data.map { it[includedFoldersKey] ?: emptySet() }
    val libraryNavigationMode: Flow<String> = dataStore.data.map { it[libraryNavigationModeKey] ?: "tabs" }
    /** The library tab's shown tabs in order, by id; empty for all of them. */
    val libraryTabOrder: Flow<List<String>> = dataStore.data.map { it[libraryTabOrderKey]?.split(",")?.filter(String::isNotEmpty) ?: emptyList() }
    val navBarStyle: Flow<String> = dataStore.data.map { it[navBarStyleKey] ?: "default" }
    val navBarCornerRadius: Flow<Int> = dataStore.data.map { it[navBarCornerRadiusKey] ?: 28 }

    suspend fun setInitialSetupDone(done: Boolean) = dataStore.edit { it[initialSetupDoneKey] = done }
    suspend fun setLibraryNavigationMode(mode: String) = dataStore.edit { it[libraryNavigationModeKey] = mode }
    suspend fun setLibraryTabOrder(tabIds: List<String>) = dataStore.edit { it[libraryTabOrderKey] = tabIds.joinToString(",") }
    suspend fun setNavBarStyle(style: String) = dataStore.edit { it[navBarStyleKey] = style }
    /** Stores the radius through [IntPreferenceSetter], which clamps it to 0..60 dp. */
    suspend fun setNavBarCornerRadius(radius: Int) = dataStore.edit { IntPreferenceSetter(radius)(it) }
    suspend fun saveFolderFilters(included: Set<String>, blocked: Set<String>) = dataStore.edit {
        it[includedFoldersKey] = included
        it[blockedDirectoriesKey] = blocked
    }

    /** Keeps [list] as the cache's bucket of keys (through [InitCacheEditBlock], which counts the write). */
    suspend fun saveList(list: List<Any?>) = dataStore.edit(InitCacheEditBlock(list.map { it.toString() }.toSet(), this))

    /** Keeps the songs' artwork to cache: their art URIs as the bucket, their ids as the cache keys. */
    suspend fun cacheImages(songs: List<Song>) =
        dataStore.edit { DefaultPreferencesWriter(songs.mapNotNull { it.albumArtUriString }.toSet(), songs.map { it.id }.toSet(), this)(it) }

    /** The shortest music, in seconds, the folder browser counts. */
    fun audioFilterFlow(): Flow<Int> = dataStore.data.map { it[minAudioDurationKey] ?: 0 }

    /** Whether setup has been completed; until then the app forces the dark theme. */
    fun themeFlow(): Flow<Boolean> = initialSetupDone

    /** The screen the app opens on: "Home", "Search" or "Library". */
    fun startScreenFlow(): Flow<String> = dataStore.data.map { it[startScreenKey] ?: "Home" }

    /** Whether the tabs show their scrollbar (the appearance setting, on by default). */
    fun scrollbarEnabled(): Flow<Boolean> = dataStore.data.map { it[showScrollbarKey] ?: true }

    /** Marks a benchmark run that rebuilds the library from scratch. */
    suspend fun resetBenchmark(reset: Boolean) = dataStore.edit { it[benchmarkResetKey] = reset }

    /** When the last library sync finished (epoch ms); 0 when none has. */
    suspend fun getLastSyncTimestamp(): Long = dataStore.data.first()[lastSyncTimestampKey] ?: 0L
    suspend fun setLastSyncTimestamp(time: Long) = dataStore.edit { it[lastSyncTimestampKey] = time }

    /** The cached size recorded for a song; 0 when none is. */
    suspend fun getCacheSize(songId: String): Int = dataStore.data.first()[intPreferencesKey("cache_size_$songId")] ?: 0

    /** Every stored preference as a backup entry; values of other types are left out. */
    suspend fun getAllEntries(): List<PreferenceBackupEntry> = dataStore.data.first().asMap().mapNotNull { (key, value) ->
        when (value) {
            is Boolean -> PreferenceBackupEntry(key.name, "boolean", booleanValue = value)
            is Int -> PreferenceBackupEntry(key.name, "int", intValue = value)
            is Long -> PreferenceBackupEntry(key.name, "long", longValue = value)
            is Float -> PreferenceBackupEntry(key.name, "float", floatValue = value)
            is Double -> PreferenceBackupEntry(key.name, "double", doubleValue = value)
            is String -> PreferenceBackupEntry(key.name, "string", stringValue = value)
            is Set<*> -> PreferenceBackupEntry(key.name, "string_set", stringSetValue = value.map { it.toString() }.toSet())
            else -> null
        }
    }

    /** Writes backed-up entries; unless merging, the stored preferences are cleared first. */
    suspend fun restoreEntries(entries: List<PreferenceBackupEntry>, mergeWithExisting: Boolean) =
        dataStore.edit { PreferenceRestoreAction(!mergeWithExisting, entries, this)(it) }

    /** Removes every preference except the named ones. */
    suspend fun clearExcept(keys: Set<String>) = dataStore.edit { prefs ->
        prefs.asMap().keys.filter { it.name !in keys }.forEach { prefs.remove(it) }
    }

    /** The performance diagnostics session: on or off and until when it runs. */
    fun diagnosticsSession(): Flow<AdvancedPerformanceDiagnosticsSettings> = dataStore.data.map {
        AdvancedPerformanceDiagnosticsSettings(it[activeKey] ?: false, it[timestampKey], it[expiryKey])
    }

    /** Ends the diagnostics session once its expiry has passed. */
    suspend fun refreshSession() = dataStore.edit(ExpireEntriesEditBlock(System.currentTimeMillis()))

    /** Starts a diagnostics session of [DIAGNOSTICS_WINDOW_MS], or ends the current one. */
    suspend fun setDiagnosticsEnabled(enabled: Boolean) = dataStore.edit {
        val now = System.currentTimeMillis()
        it[activeKey] = enabled
        if (enabled) {
            it[timestampKey] = now
            it[expiryKey] = now + DIAGNOSTICS_WINDOW_MS
        } else {
            it.remove(expiryKey)
            it.remove(entriesKey)
        }
    }

    /** The next value of the counter under [countKey]: one more than the stored one. */
    fun nextCount(current: Int?): Int = (current ?: 0) + 1

    companion object {
        private const val DIAGNOSTICS_WINDOW_MS = 30 * 60 * 1000L

        private val initialSetupDoneKey = booleanPreferencesKey("initial_setup_done")
        private val blockedDirectoriesKey = stringSetPreferencesKey("blocked_directories")
        private val includedFoldersKey = stringSetPreferencesKey("included_folders")
        private val libraryNavigationModeKey = stringPreferencesKey("library_navigation_mode")
        private val libraryTabOrderKey = stringPreferencesKey("library_tab_order")
        private val navBarStyleKey = stringPreferencesKey("nav_bar_style")
        internal val navBarCornerRadiusKey = intPreferencesKey("nav_bar_corner_radius")
        private val startScreenKey = stringPreferencesKey("launch_tab")
        private val benchmarkResetKey = booleanPreferencesKey("benchmark_reset")
        private val lastSyncTimestampKey = longPreferencesKey("last_sync_timestamp")
        private val minAudioDurationKey = intPreferencesKey("min_audio_duration_seconds")
        private val showScrollbarKey = booleanPreferencesKey("show_scrollbar")

        val activeKey = booleanPreferencesKey("diagnostics_active")
        val expiryKey = longPreferencesKey("diagnostics_expires_at")
        val entriesKey = stringSetPreferencesKey("diagnostics_entries")
        val timestampKey = longPreferencesKey("diagnostics_started_at")
        val activeFlagKey = booleanPreferencesKey("active_flag")
        val enabledKey = booleanPreferencesKey("enabled")
        val pausedKey = booleanPreferencesKey("paused")
        val clearKey = booleanPreferencesKey("clear_flag")
        val timeoutKey = intPreferencesKey("lock_timeout_ms")
        val bucketKey = stringSetPreferencesKey("cache_bucket")
        val keysKey = stringSetPreferencesKey("cache_keys")
        val countKey = intPreferencesKey("cache_count")
    }
}
