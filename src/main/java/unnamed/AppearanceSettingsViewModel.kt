/*
 * Exposes one BackupUiState for the appearance screen and writes each change to a single
 * preferences DataStore. The three stores it builds wrap that same DataStore, and uiState is
 * rebuilt whenever dataStore.data or one of their flows emits, so the setters change uiState only
 * by writing preferences. Most writes run in viewModelScope. Language, player theme and launch tab
 * are instead handed straight to their owners.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.galtaria.mfbyy.data.worker.SyncManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The appearance and behaviour settings: the navigation bar and library navigation live in [BackupSettingsStore],
 * the launch tab and player theme in [SettingsStore], the app theme in [ThemePreferencesRepository],
 * the language in [AppLocaleManager], the rest under this class's keys in the same DataStore.
 */
class AppearanceSettingsViewModel(
    private val context: Context,
    private val dataStore: DataStore<Preferences>,
    private val colorSchemeProcessor: ColorSchemeProcessor,
    syncManager: SyncManager
) : SettingsViewModel(CacheSettings(dataStore), syncManager, AiSettingsRepository(dataStore)) {

    /**
     * Built from the same dataStore that the super constructor's CacheSettings and
     * AiSettingsRepository receive, so all of them share one DataStore.
     */
    private val backupSettingsStore = BackupSettingsStore(dataStore)
    private val settingsStore = SettingsStore(dataStore)
    private val themePreferencesRepository = ThemePreferencesRepository(dataStore)

    /**
     * combine waits until each of the five flows has emitted once, then rebuilds on any emission;
     * until then stateIn's empty BackupUiState is shown. Missing keys fall back to defaults, so a
     * fresh install shows smooth corners, the scrollbar and haptics on, an auto-hide delay of 4000
     * ms and the Home tab. The language is read from AppLocaleManager on each rebuild rather than
     * from a flow, so it changes only when some flow next emits. The second combine then takes
     * palette style, colour accuracy, collage pattern, auto-rotate and blur from
     * exportState(this).
     */
    val uiState: StateFlow<BackupUiState> = combine(
        dataStore.data,
        backupSettingsStore.libraryNavigationMode,
        backupSettingsStore.navBarStyle,
        backupSettingsStore.navBarCornerRadius,
        themePreferencesRepository.modeFlow()
    ) { prefs, libraryNav, navStyle, navCorner, theme ->
        BackupUiState(
            language = AppLocaleManager.INSTANCE.getSavedLanguageTag(context),
            theme = theme,
            smoothCorners = prefs[smoothCornersKey] ?: true,
            scrollbarVisible = prefs[showScrollbarKey] ?: true,
            playerTheme = prefs[playerThemeKey] ?: "album_art",
            fileInfoVisible = prefs[showFileInfoKey] ?: false,
            carouselStyle = prefs[carouselStyleKey] ?: "no_peek",
            navbarStyle = navStyle,
            compactMode = prefs[compactModeKey] ?: false,
            navbarCornerDp = navCorner,
            immersiveLyrics = prefs[immersiveLyricsKey] ?: false,
            autoHideDelayMs = prefs[autoHideDelayKey] ?: 4000L,
            launchTab = prefs[launchTabKey] ?: "Home",
            libraryNavStyle = libraryNav,
            hapticEnabled = prefs[hapticsKey] ?: true,
            folderBackGestureNavigation = prefs[folderBackGestureKey] ?: false,
            tapBackgroundClosesPlayer = prefs[tapBackgroundClosesPlayerKey] ?: true
        )
    }.combine(exportState(this)) { ui, settings ->
        // The palette, collage and blur settings as the settings state's collectors keep them.
        ui.copy(
            paletteStyle = settings.providerBaseUrl, colorAccuracy = settings.collagePalette, collagePattern = settings.currentCale,
            autoRotate = settings.useCollageStyle, blurDisabled = settings.debugHideCollageBlur
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, BackupUiState())

    /**
     * Applies the tag at once through AppLocaleManager, with no coroutine and no DataStore edit of
     * this class's own.
     */
    fun setLanguage(tag: String) = AppLocaleManager.INSTANCE.setAppLocale(context, tag)

    /**
     * setThemeMode suspends, so it runs in viewModelScope, and the new mode reaches uiState
     * through modeFlow.
     */
    fun setAppTheme(mode: String) {
        viewModelScope.launch { themePreferencesRepository.setThemeMode(mode) }
    }

    /**
     * Each of these setters launches one edit through put and returns at once. A toggle shows in
     * uiState only after the edit lands and dataStore.data re-emits.
     */
    fun setSmoothCorners(enabled: Boolean) = put(smoothCornersKey, enabled)
    fun setDisableBlur(disabled: Boolean) = put(disableBlurKey, disabled)
    fun setShowScrollbar(visible: Boolean) = put(showScrollbarKey, visible)
    fun setShowFileInfo(visible: Boolean) = put(showFileInfoKey, visible)
    fun setAutoRotate(enabled: Boolean) = put(autoRotateKey, enabled)
    fun setCompactMode(enabled: Boolean) = put(compactModeKey, enabled)
    fun setImmersiveLyrics(enabled: Boolean) = put(immersiveLyricsKey, enabled)
    fun setHapticsEnabled(enabled: Boolean) = put(hapticsKey, enabled)
    fun setFolderBackGestureNavigation(enabled: Boolean) = put(folderBackGestureKey, enabled)
    fun setTapBackgroundClosesPlayer(enabled: Boolean) = put(tapBackgroundClosesPlayerKey, enabled)
    fun setCarouselStyle(style: String) = put(carouselStyleKey, style)
    /**
     * Stores the pattern's id under collage_pattern, not the pattern object itself.
     */
    fun setCollagePattern(pattern: CollagePattern) = put(collagePatternKey, pattern.id)
    fun setAutoHideDelay(delayMs: Long) = put(autoHideDelayKey, delayMs)

    /**
     * Called without a coroutine, unlike the BackupSettingsStore setters below; SettingsStore
     * decides how the write is done.
     */
    fun setPlayerTheme(theme: String) = settingsStore.setPlayerThemePreference(theme)

    fun setLaunchTab(tab: String) = settingsStore.setLaunchTab(tab)

    fun setLibraryNavigationMode(mode: String) {
        viewModelScope.launch { backupSettingsStore.setLibraryNavigationMode(mode) }
    }

    fun setNavbarStyle(style: String) {
        viewModelScope.launch { backupSettingsStore.setNavBarStyle(style) }
    }

    fun setNavbarCorner(radiusDp: Int) {
        viewModelScope.launch { backupSettingsStore.setNavBarCornerRadius(radiusDp) }
    }

    /**
     * Both keys go in one edit, which DataStore applies as a single transaction, so readers never
     * see a new style paired with the old accuracy.
     */
    fun setPaletteStyle(style: PaletteStyle, accuracy: Int) {
        viewModelScope.launch {
            dataStore.edit {
                it[paletteStyleKey] = style.name
                it[colorAccuracyKey] = accuracy
            }
        }
    }

    /** The light and dark schemes the album art at [artUri] gives in [style]; null when it gives none. */
    suspend fun generatePaletteScheme(artUri: String, style: PaletteStyle, accuracy: Int): SchemePair? =
        colorSchemeProcessor.getPalette(artUri, style, accuracy)

    /**
     * T ties the value's type to the key's; for example, autoHideDelayKey takes a Long of
     * milliseconds. Each call is its own edit.
     */
    private fun <T> put(key: Preferences.Key<T>, value: T) {
        viewModelScope.launch { dataStore.edit { it[key] = value } }
    }

    internal companion object {
        // The same names SettingsStore writes the launch tab and player theme under.
        val launchTabKey = stringPreferencesKey("launch_tab")
        val playerThemeKey = stringPreferencesKey("player_theme_preference")
        val smoothCornersKey = booleanPreferencesKey("use_smooth_corners")
        val disableBlurKey = booleanPreferencesKey("disable_blur_all_over")
        val showScrollbarKey = booleanPreferencesKey("show_scrollbar")
        val showFileInfoKey = booleanPreferencesKey("show_player_file_info")
        val paletteStyleKey = stringPreferencesKey("album_art_palette_style")
        val colorAccuracyKey = intPreferencesKey("album_art_color_accuracy")
        val carouselStyleKey = stringPreferencesKey("carousel_style")
        val collagePatternKey = stringPreferencesKey("collage_pattern")
        val autoRotateKey = booleanPreferencesKey("collage_auto_rotate")
        val compactModeKey = booleanPreferencesKey("nav_bar_compact_mode")
        val immersiveLyricsKey = booleanPreferencesKey("immersive_lyrics_enabled")
        /**
         * Held in milliseconds, so the 4000L default in uiState is four seconds.
         */
        val autoHideDelayKey = longPreferencesKey("immersive_lyrics_timeout")
        val hapticsKey = booleanPreferencesKey("haptics_enabled")
        val folderBackGestureKey = booleanPreferencesKey("folder_back_gesture_navigation")
        val tapBackgroundClosesPlayerKey = booleanPreferencesKey("tap_background_closes_player")
    }
}
