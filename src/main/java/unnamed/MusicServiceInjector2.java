/*
 * Static setters that place each injected collaborator into its field on a MusicService instance,
 * covering repositories, playback and settings helpers, the service component and a coroutine
 * scope. Each setter assigns its argument directly, with no checks. A null argument therefore
 * leaves the field null, and a second call replaces the earlier value. No setter reads another
 * field, so the calling order does not matter.
 */
package unnamed;

import com.galtaria.mfbyy.data.service.MusicService;

import dagger.hilt.android.components.ServiceComponent;
import kotlinx.coroutines.CoroutineScope;

public abstract class MusicServiceInjector2 {
    public static void setNavidromeRepository(MusicService musicService, NavidromeRepository navidromeRepository) {
        musicService.navidromeRepo = navidromeRepository;
    }

    public static void setPlayerHolder(MusicService musicService, PlayerHolder playerHolder) {
        musicService.playerHolder = playerHolder;
    }

    public static void setCacheSettings(MusicService musicService, CacheSettings cacheSettings) {
        musicService.cacheSettings = cacheSettings;
    }

    public static void setListeningSessionManager(MusicService musicService, ListeningSessionManager listeningSessionManager) {
        musicService.listeningSessionManager = listeningSessionManager;
    }

    public static void setCrossfadeManager(MusicService musicService, CrossfadeManager crossfadeManager) {
        musicService.crossfadeManager = crossfadeManager;
    }

    /**
     * Stores the ServiceComponent object itself on the service, separate from the individual
     * dependencies set by the other methods.
     */
    public static void setServiceComponent(MusicService musicService, ServiceComponent serviceComponent) {
        musicService.serviceComponent = serviceComponent;
    }

    /**
     * Field names differ from the setter suffixes: setSongRepository2 writes songRepository, while
     * setSongRepository4 writes songRepository4, so the two song repository types go into
     * separately named fields.
     */
    public static void setSongRepository2(MusicService musicService, SongRepository2 songRepository2) {
        musicService.songRepository = songRepository2;
    }

    public static void setSongRepository4(MusicService musicService, SongRepository4 songRepository4) {
        musicService.songRepository4 = songRepository4;
    }

    public static void setServiceModule(MusicService musicService, ServiceModule serviceModule) {
        musicService.serviceModule = serviceModule;
    }

    public static void setSettingsRepository(MusicService musicService, SettingsRepository settingsRepository) {
        musicService.settingsRepository = settingsRepository;
    }

    public static void setServiceDelegate(MusicService musicService, ServiceDelegate serviceDelegate) {
        musicService.serviceDelegate = serviceDelegate;
    }

    public static void setColorSchemeProcessor(MusicService musicService, ColorSchemeProcessor colorSchemeProcessor) {
        musicService.colorSchemeProcessor = colorSchemeProcessor;
    }

    public static void setVolumeCalculator(MusicService musicService, VolumeCalculator volumeCalculator) {
        musicService.volumeCalculator = volumeCalculator;
    }

    /**
     * Only stores the scope the caller passes; this setter neither creates nor cancels it.
     */
    public static void setCoroutineScope(MusicService musicService, CoroutineScope coroutineScope) {
        musicService.coroutineScope = coroutineScope;
    }
}
