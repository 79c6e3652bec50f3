/*
 * Builds the backup's lookup from section to handler by keying each of the twelve given handlers
 * on its own section property, so the map's keys come from the handlers themselves and not from
 * this list's order.
 */
package unnamed

import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.backup.module.AiUsageBackupHandler
import com.galtaria.mfbyy.data.backup.module.ArtistImagesModuleHandler
import com.galtaria.mfbyy.data.backup.module.BackupModuleHandler
import com.galtaria.mfbyy.data.backup.module.EngagementStatsModuleHandler
import com.galtaria.mfbyy.data.backup.module.EqualizerModuleHandler
import com.galtaria.mfbyy.data.backup.module.FavoritesModuleHandler
import com.galtaria.mfbyy.data.backup.module.GlobalSettingsModuleHandler
import com.galtaria.mfbyy.data.backup.module.LyricsModuleHandler
import com.galtaria.mfbyy.data.backup.module.PlaybackHistoryModuleHandler
import com.galtaria.mfbyy.data.backup.module.PlaylistsModuleHandler
import com.galtaria.mfbyy.data.backup.module.QuickFillModuleHandler
import com.galtaria.mfbyy.data.backup.module.SearchHistoryModuleHandler
import com.galtaria.mfbyy.data.backup.module.TransitionsModuleHandler

/** The backup's providers: each module handler under the section it backs up. */
internal object GsonFactory {
    /**
     * If two handlers report the same section, associateBy keeps the one later in the list and
     * drops the earlier one, so the map has one entry per distinct section and can hold fewer than
     * twelve entries. A section that no handler reports has no entry, and a lookup for it returns
     * null.
     */
    fun provideModuleHandlers(
        playlists: PlaylistsModuleHandler,
        globalSettings: GlobalSettingsModuleHandler,
        favorites: FavoritesModuleHandler,
        lyrics: LyricsModuleHandler,
        searchHistory: SearchHistoryModuleHandler,
        transitions: TransitionsModuleHandler,
        engagementStats: EngagementStatsModuleHandler,
        playbackHistory: PlaybackHistoryModuleHandler,
        quickFill: QuickFillModuleHandler,
        artistImages: ArtistImagesModuleHandler,
        equalizer: EqualizerModuleHandler,
        aiUsage: AiUsageBackupHandler,
    ): Map<BackupSection, BackupModuleHandler> = listOf<BackupModuleHandler>(
        playlists, globalSettings, favorites, lyrics, searchHistory, transitions, engagementStats,
        playbackHistory, quickFill, artistImages, equalizer, aiUsage,
    ).associateBy { it.section }
}
