package unnamed

import com.galtaria.mfbyy.data.backup.model.RestorePlan

/** What the settings screens show: every appearance and behaviour choice as stored, the AI settings, the backup being restored and the experiments. */
data class BackupUiState(
    val language: String = "",
    val theme: String = "follow_system",
    val smoothCorners: Boolean = true,
    val blurDisabled: Boolean = false,
    val scrollbarVisible: Boolean = true,
    val playerTheme: String = "album_art",
    val fileInfoVisible: Boolean = false,
    val paletteStyle: PaletteStyle = PaletteStyle.defaultStyle(),
    val colorAccuracy: Int = 0,
    val carouselStyle: String = "no_peek",
    val collagePattern: CollagePattern = CollagePattern.entries.first(),
    val autoRotate: Boolean = false,
    val navbarStyle: String = "default",
    val compactMode: Boolean = false,
    val navbarCornerDp: Int = 28,
    val immersiveLyrics: Boolean = false,
    val autoHideDelayMs: Long = 4000L,
    val launchTab: String = "Home",
    val libraryNavStyle: String = "tabs",
    val hapticEnabled: Boolean = true,
    val folderBackGestureNavigation: Boolean = false,
    val tapBackgroundClosesPlayer: Boolean = true,
    val safeTokens: Boolean = true,
    val models: List<AiModelOption> = emptyList(),
    val loadingModels: Boolean = false,
    val usage: List<AiUsageEntity> = emptyList(),
    val restorePlan: RestorePlan? = null,
    val busy: Boolean = false,
    val animatedLyrics: Boolean = false,
    val lyricsBlur: Boolean = false,
    val experimentFlags: ExperimentFlags = ExperimentFlags(),
    // The app preferences' stored flag, count and enabled switch (on while none is stored)
    val booleanFlag: Boolean = false,
    val intSetting: Int = 0,
    val invertedFlag: Boolean = true
)
