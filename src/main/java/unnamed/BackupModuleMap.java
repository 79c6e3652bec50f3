/*
 * Collects twelve backup module handlers into one Map. They cover playlists, global settings,
 * favorites, lyrics, search history, transitions, engagement stats, playback history, quick fill,
 * artist images, equalizer and AI usage. The class only forwards them, in that order, to
 * GsonFactory.INSTANCE.provideModuleHandlers and returns the resulting map after
 * Preconditions2.checkProvided. It keeps no state, and this single static call is its only work.
 */
package unnamed;

import com.galtaria.mfbyy.data.backup.module.AiUsageBackupHandler;
import com.galtaria.mfbyy.data.backup.module.ArtistImagesModuleHandler;
import com.galtaria.mfbyy.data.backup.module.EngagementStatsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.EqualizerModuleHandler;
import com.galtaria.mfbyy.data.backup.module.FavoritesModuleHandler;
import com.galtaria.mfbyy.data.backup.module.GlobalSettingsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.LyricsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.PlaybackHistoryModuleHandler;
import com.galtaria.mfbyy.data.backup.module.PlaylistsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.QuickFillModuleHandler;
import com.galtaria.mfbyy.data.backup.module.SearchHistoryModuleHandler;
import com.galtaria.mfbyy.data.backup.module.TransitionsModuleHandler;

import java.util.Map;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class BackupModuleMap implements Provider {

    /**
     * The handlers are passed by position in this exact sequence. Reordering the parameters or the
     * arguments below without changing the other would put a handler in the wrong slot. The raw
     * Map type gives no key or value types at this level.
     */
    public static Map createBackupMap(
            PlaylistsModuleHandler playlistsModuleHandler,
            GlobalSettingsModuleHandler globalSettingsModuleHandler,
            FavoritesModuleHandler favoritesModuleHandler,
            LyricsModuleHandler lyricsModuleHandler,
            SearchHistoryModuleHandler searchHistoryModuleHandler,
            TransitionsModuleHandler transitionsModuleHandler,
            EngagementStatsModuleHandler engagementStatsModuleHandler,
            PlaybackHistoryModuleHandler playbackHistoryModuleHandler,
            QuickFillModuleHandler quickFillModuleHandler,
            ArtistImagesModuleHandler artistImagesModuleHandler,
            EqualizerModuleHandler equalizerModuleHandler,
            AiUsageBackupHandler aiUsageBackupHandler
    ) {
        // Whatever checkProvided returns is passed straight back; this class adds no checks and
        // makes no copy.
        return Preconditions.checkNotNullFromProvides(GsonFactory.INSTANCE.provideModuleHandlers(playlistsModuleHandler,
                globalSettingsModuleHandler, favoritesModuleHandler, lyricsModuleHandler,
                searchHistoryModuleHandler, transitionsModuleHandler, engagementStatsModuleHandler,
                playbackHistoryModuleHandler, quickFillModuleHandler, artistImagesModuleHandler,
                equalizerModuleHandler, aiUsageBackupHandler));
    }
}
