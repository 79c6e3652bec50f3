package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableStateFlow
import com.galtaria.mfbyy.data.model.Song
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.FlowCollector as Emitter

class CacheSettings(
    private val dataStore: DataStore<Preferences>
) {

    /**
     * Wraps a flow of preferences so that each emitted value is mapped to a boolean flag.
     */
    fun Flow<*>.mapPreferencesToBoolean(): Flow<Boolean> {
        return PreferenceFlowWrapper(this as Flow<Any?>)
    }

    private class PreferenceFlowWrapper(private val delegate: Flow<Any?>) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            delegate.collect {
                // Each upstream value must be a Preferences or the cast throws; a missing key
                // reads as false.
                collector.emit((it as Preferences)[PreferenceKeys.BOOLEAN_KEY] ?: false)
            }
        }
    }

    fun <T> preferenceFlow(transform: (Preferences) -> T): Flow<T> {
        return dataStore.data.map { transform(it) }
    }

    internal val json = Json { ignoreUnknownKeys = true }
    private val diffList = ListSerializer(String.serializer())

    /** Whether the sleep timer stops playback at the end of the track it remembers (PlayerViewModel2 follows its end-of-track mode here; PlaybackUpdate reads it). */
    val rememberPosition = MutableStateFlow(false)

    /** Whether the first-run setup is done (the flag setup writes to the shared store). */
    fun settingsFlow(): Flow<Boolean> = preferenceFlow { it[PreferenceKeys.SETUP_DONE] ?: false }

    /** What playback and the library scan have met, for the performance report. */
    val offloadSeenFlow: Flow<Boolean> = preferenceFlow { it[booleanPreferencesKey("offload_seen")] ?: false }
    val hiResSeenFlow: Flow<Int> = preferenceFlow { it[intPreferencesKey("hi_res_seen")] ?: 0 }
    val multichannelSeenFlow: Flow<Boolean> = preferenceFlow { it[booleanPreferencesKey("multichannel_seen")] ?: false }
    val largeArtworkSeenFlow: Flow<Boolean> = preferenceFlow { it[booleanPreferencesKey("large_artwork_seen")] ?: false }
    val libraryScanFlow: Flow<Boolean> = preferenceFlow { it[booleanPreferencesKey("library_scan_seen")] ?: false }

    fun flagCountFlow(): Flow<Long> = preferenceFlow { (it[PreferenceKeys.COUNT] ?: 0).toLong() }

    fun selectedListFlow(): Flow<List<Diff>> = preferenceFlow { p -> p[PreferenceKeys.SELECTED_LIST]?.let { json.decodeFromString(diffList, it) } ?: emptyList() }

    fun pendingListFlow(): Flow<List<Diff>> = preferenceFlow { p -> p[PreferenceKeys.PENDING_LIST]?.let { json.decodeFromString(diffList, it) } ?: emptyList() }

    fun darkModeFlow(): Flow<Boolean> = preferenceFlow { it[PreferenceKeys.DARK_MODE] ?: false }

    fun notificationsFlow(): Flow<Boolean> = preferenceFlow { it[PreferenceKeys.NOTIFICATIONS] ?: false }

    fun cacheFlow(): Flow<Boolean> = preferenceFlow { it[PreferenceKeys.CACHE_ENABLED] ?: false }

    suspend fun updateSelectedList(list: List<Diff>) = dataStore.edit { it[PreferenceKeys.SELECTED_LIST] = json.encodeToString(diffList, list) }

    suspend fun updatePendingList(list: List<Diff>) = dataStore.edit { it[PreferenceKeys.PENDING_LIST] = json.encodeToString(diffList, list) }

    suspend fun updateDarkMode(enabled: Boolean) = dataStore.edit { it[PreferenceKeys.DARK_MODE] = enabled }

    suspend fun updateNotifications(enabled: Boolean) = dataStore.edit { it[PreferenceKeys.NOTIFICATIONS] = enabled }

    // The library lists' saved sort keys (SortOption.storageKey); null when none is saved.
    fun observeSongSortKey(): Flow<String?> = preferenceFlow { it[PreferenceKeys.SONG_SORT_KEY] }

    fun observeAlbumSortKey(): Flow<String?> = preferenceFlow { it[PreferenceKeys.ALBUM_SORT_KEY] }

    fun observeArtistSortKey(): Flow<String?> = preferenceFlow { it[PreferenceKeys.ARTIST_SORT_KEY] }

    fun observeFolderSortKey(): Flow<String?> = preferenceFlow { it[PreferenceKeys.FOLDER_SORT_KEY] }

    fun observeLikedSortKey(): Flow<String?> = preferenceFlow { it[PreferenceKeys.LIKED_SORT_KEY] }

    /** The library's network filter, ALL when none is saved. */
    fun observeNetworkMode(): Flow<SearchConfig> =
        preferenceFlow { p -> SearchConfig.values().firstOrNull { it.value == p[PreferenceKeys.NETWORK_MODE] } ?: SearchConfig.ALL }

    // Saves the key, or drops the saved one (back to the list's default) when save is false.
    private suspend fun setSortKey(pref: Preferences.Key<String>, key: String, save: Boolean) =
        dataStore.edit { if (save) it[pref] = key else it.remove(pref) }

    suspend fun setSongSortKey(key: String, save: Boolean) = setSortKey(PreferenceKeys.SONG_SORT_KEY, key, save)

    suspend fun setAlbumSortKey(key: String, save: Boolean) = setSortKey(PreferenceKeys.ALBUM_SORT_KEY, key, save)

    suspend fun setArtistSortKey(key: String, save: Boolean) = setSortKey(PreferenceKeys.ARTIST_SORT_KEY, key, save)

    suspend fun setFolderSortKey(key: String, save: Boolean) = setSortKey(PreferenceKeys.FOLDER_SORT_KEY, key, save)

    suspend fun setLikedSortKey(key: String, save: Boolean) = setSortKey(PreferenceKeys.LIKED_SORT_KEY, key, save)

    // The songs' or the artists' sort (by the option's key) and the liked list's sort, as the library
    // tab's choice saves them.
    suspend fun saveStorageKey(key: String) =
        if (SortOption.ARTISTS.any { it.storageKey == key }) setArtistSortKey(key, true) else setSongSortKey(key, true)

    suspend fun replaceStorageKey(key: String) = setLikedSortKey(key, true)

    /** The storage the folders tab lists (internal until one is chosen). */
    fun storageTypeFlow(): Flow<StorageType2> = preferenceFlow { p -> p[PreferenceKeys.STORAGE_TYPE]?.let(StorageType2::valueOf) ?: StorageType2.INTERNAL }

    suspend fun saveStorageType(type: StorageType2) = dataStore.edit { it[PreferenceKeys.STORAGE_TYPE] = type.name }

    fun observeLastPlaylistId(): Flow<String?> = preferenceFlow { it[PreferenceKeys.LAST_PLAYLIST_ID] }

    suspend fun setLastPlaylistId(id: String) = dataStore.edit { it[PreferenceKeys.LAST_PLAYLIST_ID] = id }

    suspend fun clearLastPlaylist() = dataStore.edit { it.remove(PreferenceKeys.LAST_PLAYLIST_ID) }

    // The daily and recent mixes' song ids in their order, and when the mixes were last built (0 if never).
    fun mixSongIds(): Flow<List<String>> = preferenceFlow { p -> p[PreferenceKeys.MIX_SONG_IDS]?.let { json.decodeFromString(diffList, it) } ?: emptyList() }

    fun recentSongIds(): Flow<List<String>> = preferenceFlow { p -> p[PreferenceKeys.RECENT_SONG_IDS]?.let { json.decodeFromString(diffList, it) } ?: emptyList() }

    fun lastRefreshTime(): Flow<Long> = preferenceFlow { it[PreferenceKeys.MIX_REFRESH_TIME] ?: 0L }

    suspend fun saveMixIds(ids: List<String>) = dataStore.edit { it[PreferenceKeys.MIX_SONG_IDS] = json.encodeToString(diffList, ids) }

    suspend fun saveRecentIds(ids: List<String>) = dataStore.edit { it[PreferenceKeys.RECENT_SONG_IDS] = json.encodeToString(diffList, ids) }

    suspend fun saveRefreshTime(time: Long) = dataStore.edit { it[PreferenceKeys.MIX_REFRESH_TIME] = time }

    // The player's repeat mode (Player.REPEAT_MODE_*) and its queue, kept for the next start.
    suspend fun saveRepeatMode(mode: Int) = dataStore.edit { it[PreferenceKeys.REPEAT_MODE] = mode }

    fun repeatModeFlow(): Flow<Int> = preferenceFlow { it[PreferenceKeys.REPEAT_MODE] ?: 0 }

    suspend fun saveQueueSnapshot(songs: List<Song>) = dataStore.edit(SetSerializedListPreference(QueueSnapshot(songs.map { it.id }), this))

    // PlayerViewModel2's list store (ListSaver, ListSyncer): the songs of the list it hands on, kept as the queue snapshot.
    suspend fun save(list: List<Any?>) = saveQueueSnapshot(list.filterIsInstance<Song>())

    // The songs as one JSON string (SaveSongsSuspendLambda); each save replaces the last.
    suspend fun saveSongs(json: String) = dataStore.edit { it[PreferenceKeys.SAVED_SONGS] = json }

    suspend fun queueSnapshot(): QueueSnapshot? =
        dataStore.data.first()[CacheKeys.listKey()]?.let { json.decodeFromString(QueueSnapshot.serializer(), it) }

    object PreferenceKeys {
        val LAST_PLAYLIST_ID = stringPreferencesKey("last_playlist_id")
        val SETUP_DONE = booleanPreferencesKey("initial_setup_done")
        val BOOLEAN_KEY = booleanPreferencesKey("boolean_flag")
        val SELECTED_VALUE = stringPreferencesKey("selected_value")
        val ANALYTICS_ENABLED = booleanPreferencesKey("analytics_enabled")
        val DEBUG_ENABLED = booleanPreferencesKey("debug_enabled")
        val FEATURE_ENABLED = booleanPreferencesKey("feature_enabled")
        val CACHE_ENABLED = booleanPreferencesKey("cache_enabled")
        val CACHE_DEPENDENT_ENABLED = booleanPreferencesKey("cache_dependent_enabled")
        val COUNT = intPreferencesKey("count")
        val TIMED_MODE_ENABLED = booleanPreferencesKey("timed_mode_enabled")
        val TIMED_MODE_STARTED_AT = longPreferencesKey("timed_mode_started_at")
        val TIMED_MODE_EXPIRES_AT = longPreferencesKey("timed_mode_expires_at")
        val TIMEOUT_MILLIS = intPreferencesKey("timeout_millis")
        val SELECTED_LIST = stringPreferencesKey("selected_list")
        val PENDING_LIST = stringPreferencesKey("pending_list")
        val DARK_MODE = booleanPreferencesKey("dark_mode")
        val NOTIFICATIONS = booleanPreferencesKey("notifications_enabled")
        val SONG_SORT_KEY = stringPreferencesKey("song_sort_key")
        val ALBUM_SORT_KEY = stringPreferencesKey("album_sort_key")
        val ARTIST_SORT_KEY = stringPreferencesKey("artist_sort_key")
        val FOLDER_SORT_KEY = stringPreferencesKey("folder_sort_key")
        val LIKED_SORT_KEY = stringPreferencesKey("liked_sort_key")
        val STORAGE_TYPE = stringPreferencesKey("folder_storage_type")
        val NETWORK_MODE = intPreferencesKey("network_mode")
        val MIX_SONG_IDS = stringPreferencesKey("daily_mix_song_ids")
        val RECENT_SONG_IDS = stringPreferencesKey("recent_mix_song_ids")
        val MIX_REFRESH_TIME = longPreferencesKey("daily_mix_refresh_time")
        val REPEAT_MODE = intPreferencesKey("repeat_mode")
        val AUDIO_MIXER_ENABLED = booleanPreferencesKey("audio_mixer_enabled")
        val TRANSITION_DURATION_MS = intPreferencesKey("transition_duration_ms")
        val performanceReport = stringPreferencesKey("performance_report")
        val SAVED_SONGS = stringPreferencesKey("saved_songs")
    }

    /** The names of the keys this class keeps (those of [PreferenceKeys]). */
    internal val listedKeys: Set<String> = PreferenceKeys::class.java.declaredFields
        .mapNotNull { (it.apply { isAccessible = true }.get(PreferenceKeys) as? Preferences.Key<*>)?.name }.toSet()

    /** The keys of the setters' edit blocks and the mapped flows, each the one its reader reads. */
    object prefKeys {
        fun longKey() = PreferenceKeys.MIX_REFRESH_TIME
        fun firstFlag() = PreferenceKeys.ANALYTICS_ENABLED
        fun secondFlag() = PreferenceKeys.DEBUG_ENABLED
        fun thirdFlag() = PreferenceKeys.FEATURE_ENABLED
        fun fourthFlag() = PreferenceKeys.CACHE_ENABLED
    }

    object Keys {
        object Flags {
            fun backupListKey() = PreferenceKeys.SELECTED_LIST
            fun flagOneKey() = prefKeys.firstFlag()
            fun flagTwoKey() = prefKeys.secondFlag()
            fun flagThreeKey() = prefKeys.thirdFlag()
            fun flagFourKey() = prefKeys.fourthFlag()
        }
    }

    /** Whether crossfades run where the global transition applies (off until switched on). */
    fun isAudioMixerEnabled(): Flow<Boolean> = preferenceFlow { it[PreferenceKeys.AUDIO_MIXER_ENABLED] ?: false }

    /** The global transition: the defaults, with the stored duration when one is set. */
    fun observeGlobalSettings(): Flow<TransitionSettings> =
        preferenceFlow { p -> p[PreferenceKeys.TRANSITION_DURATION_MS]?.let { TransitionSettings(durationMs = it) } ?: TransitionSettings() }

    /** Playback settings' crossfade on/off (PlaybackSettings.isCrossfadeEnabled), read by [isAudioMixerEnabled]. */
    suspend fun setCrossfadeEnabled(enabled: Boolean) = dataStore.edit { it[PreferenceKeys.AUDIO_MIXER_ENABLED] = enabled }

    /** Playback settings' crossfade duration in ms (PlaybackSettings.crossfadeDuration), read by [observeGlobalSettings]. */
    suspend fun setCrossfadeDuration(durationMs: Int) = dataStore.edit { it[PreferenceKeys.TRANSITION_DURATION_MS] = durationMs }

    companion object {
        /** No flags set. */
        const val DEFAULT_FLAGS = 0

        fun toggleKey() = PreferenceKeys.DARK_MODE
        fun flagKey() = PreferenceKeys.NOTIFICATIONS
        fun boolKey() = PreferenceKeys.BOOLEAN_KEY
        fun longKey() = prefKeys.longKey()
        fun labelKey() = PreferenceKeys.LAST_PLAYLIST_ID
        fun nameKey() = PreferenceKeys.SELECTED_VALUE
        fun removeKey() = PreferenceKeys.LAST_PLAYLIST_ID
        /** The navigation bar's corner radius (BackupSettingsStore's key), stored through IntPreferenceSetter. */
        fun intKey() = BackupSettingsStore.navBarCornerRadiusKey
    }

    suspend fun setSelectedValue(value: String) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.SELECTED_VALUE] = value
        }
    }

    suspend fun setAnalyticsEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.ANALYTICS_ENABLED] = enabled
        }
    }

    suspend fun setDebugEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.DEBUG_ENABLED] = enabled
        }
    }

    suspend fun setFeatureEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.FEATURE_ENABLED] = enabled
        }
    }

    suspend fun setCacheEnabled(enabled: Boolean) {
        // Both writes happen in one edit, so no reader sees the dependent option on while the
        // cache is off; turning the cache on leaves that option unchanged.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.CACHE_ENABLED] = enabled
            // Turning the cache off also turns off the option that depends on it
            if (!enabled) {
                preferences[PreferenceKeys.CACHE_DEPENDENT_ENABLED] = false
            }
        }
    }

    suspend fun setCount(count: Int) {
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.COUNT] = count
        }
    }

    suspend fun setTimedModeEnabled(enabled: Boolean) {
        dataStore.edit { preferences ->
            if (enabled) {
                // One clock read feeds both timestamps, so the expiry is always exactly 86400000
                // ms (24 h) after the start.
                val currentTimeMillis = System.currentTimeMillis()
                preferences[PreferenceKeys.TIMED_MODE_ENABLED] = true
                preferences[PreferenceKeys.TIMED_MODE_STARTED_AT] = currentTimeMillis
                // Expires one day after it was turned on
                preferences[PreferenceKeys.TIMED_MODE_EXPIRES_AT] = currentTimeMillis + 86400000L
            } else {
                preferences[PreferenceKeys.TIMED_MODE_ENABLED] = false
                // Turning the mode off deletes both timestamps, so readers find the keys absent
                // rather than holding stale times.
                preferences.remove(PreferenceKeys.TIMED_MODE_STARTED_AT)
                preferences.remove(PreferenceKeys.TIMED_MODE_EXPIRES_AT)
            }
        }
    }

    suspend fun setTimeoutMillis(timeoutMillis: Int) {
        // Out-of-range values are clamped rather than rejected, so 500 is stored as 1000 and 20000
        // as 12000.
        dataStore.edit { preferences ->
            preferences[PreferenceKeys.TIMEOUT_MILLIS] = timeoutMillis.coerceIn(1000, 12000)
        }
    }

}

/*
 * Turns DataStore Preferences snapshots into booleans and writes or removes single keys. Emitter
 * wrappers read a key from CacheKeys with a default and pass the result on to the next
 * collector. The suspend lambdas change MutablePreferences inside one edit call. A reader and the
 * writer it pairs with must use the same key.
 */
class PreferenceBooleanDefaultEmitter(private val collector: Emitter<Any?>) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // The cast throws if upstream emits anything but Preferences. A missing flag key reads as
        // false, so a fresh store emits false.
        val flag = (value as Preferences)[CacheKeys.flagKey()] ?: false
        collector.emit(flag)
    }
}

class SetBooleanPreference2(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // The key is set only when the edit that takes this lambda runs, not when it is built.
        preferences[CacheKeys.booleanKey()] = value
    }
}

class SetStringPreference2(
    private val value: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[CacheKeys.stringKey()] = value
    }
}

class SetTwoStringsPreference(
    private val first: String,
    private val second: String
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Both strings are set in the same edit block, so they change together.
        preferences[CacheKeys.firstStringKey()] = first
        preferences[CacheKeys.secondStringKey()] = second
    }
}

class PreferenceBooleanFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    /**
     * Every upstream snapshot reaches the collector only after it has been mapped to the enabled
     * boolean.
     */
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(
            PreferenceBooleanEmitter(
                collector = collector
            )
        )
    }
}

class PreferenceBooleanEmitter(
    private val collector: Emitter<Any?>
) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        // Unlike the flag reader, a missing enabled key defaults to true.
        val enabled = (value as Preferences)[CacheKeys.enabledKey()] ?: true
        collector.emit(enabled)
    }
}

class PreferenceFlowAdapter(
    private val upstream: Flow<Any?>
) : Flow<Any?> {
    override suspend fun collect(collector: Emitter<Any?>) {
        upstream.collect(
            MappedFlowEmitter(
                collector = collector
            )
        )
    }
}

class SetValuePreference(
    private val pattern: CollagePattern
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[CacheKeys.patternKey()] = pattern.value()
    }
}

class SetSerializedListPreference(
    private val queue: QueueSnapshot?,
    private val cacheSettings: CacheSettings
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // A null queue, or one with no items, removes the key rather than storing an encoded empty
        // snapshot.
        if (queue == null || queue.items.isEmpty()) {
            preferences.remove(CacheKeys.listKey())
        } else {
            // The Json instance is built from cacheSettings, so decoding this value needs a
            // matching configuration.
            preferences[CacheKeys.listKey()] = jsonOf(cacheSettings)
                .encodeToString(QueueSnapshot.serializer(), queue)
        }
    }
}

/** An entry of the settings screen's selected and pending lists. */
typealias Diff = String

/** The keys the preference readers and writers above share. */
object CacheKeys {
    fun flagKey() = booleanPreferencesKey("flag")
    fun booleanKey() = booleanPreferencesKey("boolean_value")
    fun stringKey() = stringPreferencesKey("string_value")
    fun firstStringKey() = stringPreferencesKey("first_string")
    fun secondStringKey() = stringPreferencesKey("second_string")
    fun enabledKey() = booleanPreferencesKey("enabled")
    fun patternKey() = stringPreferencesKey("collage_pattern")
    fun listKey() = stringPreferencesKey("queue_snapshot")
}

/** Maps each Preferences snapshot to the stored collage pattern, the first one when none is. */
class MappedFlowEmitter(private val collector: Emitter<Any?>) : Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(CollagePattern.fromId((value as Preferences)[CacheKeys.patternKey()] ?: CollagePattern.entries.first().id))
    }
}

/** The layout of the covers in the home screen's collage. */
enum class CollagePattern(val id: String, val label: String) {
    GRID("grid", "Grid"),
    MOSAIC("mosaic", "Mosaic");

    fun value(): String = id

    companion object {
        fun fromId(id: String): CollagePattern = entries.firstOrNull { it.id == id } ?: entries.first()
    }
}

/**
 * The saved play queue: the media ids of its songs in order, and the song it stood at
 * ([currentMediaId], else the one at [currentIndex]) with its position.
 */
@Serializable
data class QueueSnapshot(
    val items: List<String>,
    val currentMediaId: String? = null,
    val currentIndex: Int = 0,
    val currentPositionMs: Long = 0L
)

fun jsonOf(cacheSettings: CacheSettings): Json = cacheSettings.json
