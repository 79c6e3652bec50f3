package com.galtaria.mfbyy;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.galtaria.mfbyy.data.DailyMixManager;
import com.galtaria.mfbyy.data.repository.RemoteDataSource;
import com.music.data.database.MusicDatabase;
import unnamed.MediaRepositoryImpl;
import com.galtaria.mfbyy.data.service.MusicService;
import com.galtaria.mfbyy.presentation.screens.PlayerOverlayActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.RetainedEntryPoints;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.galtaria.mfbyy.presentation.screens.CreatePlaylistActivity;
import com.music.data.database.PixelPlayDatabase;
import com.music.data.database.LibraryStatsRepository;

import unnamed.CreatePlaylistActivity_GeneratedInjector;
import unnamed.LibrarySearchRepository;
import unnamed.LibraryViewModel;
import com.galtaria.mfbyy.presentation.screens.MusicManagementActivity;
import com.galtaria.mfbyy.presentation.screens.PlaybackSettingsActivity;
import com.galtaria.mfbyy.presentation.screens.RecentlyPlayedActivity;

import unnamed.AlbumDetailViewModel;
import com.galtaria.mfbyy.data.worker.SyncManager;
import unnamed.AppModule;
import unnamed.MainActivity_GeneratedInjector;
import unnamed.MainViewModel;
import unnamed.SettingsStore;
import unnamed.SettingsViewModel;
import unnamed.ThemePreferencesRepository;
import unnamed.ThemeStateHolder;
import unnamed.BackupSettingsStore;
import com.galtaria.mfbyy.data.service.tile.LastPlaylistTileService;
import unnamed.CacheSettings;
import unnamed.CastPlaybackController;
import unnamed.CastStateHolder;
import unnamed.MediaFileHttpServerService_GeneratedInjector;
import unnamed.MediaServiceBinder;
import com.galtaria.mfbyy.data.service.http.MediaFileHttpServerService;
import unnamed.DailyMixActivity_GeneratedInjector;
import unnamed.GenreBrowseViewModel;
import unnamed.GenreDetailActivity_GeneratedInjector;
import unnamed.MusicManagementActivity_GeneratedInjector;
import unnamed.MusicServiceInjector;
import unnamed.MusicServiceInjector2;
import unnamed.VolumeCalculator;
import unnamed.PlaybackSettingsActivity_GeneratedInjector;
import unnamed.PlayerController;
import unnamed.PlayerHolder;
import unnamed.NavidromeStreamProxy;
import unnamed.JellyfinStreamProxy;
import unnamed.MusicUrlSource;
import unnamed.NeteaseApi;
import unnamed.NeteaseDashboardViewModel;
import unnamed.NeteaseProxyHandler;
import unnamed.NeteaseRepository;
import unnamed.QqMusicApi;
import unnamed.QqMusicLoginViewModel;
import unnamed.QqMusicPlaylistSync;
import unnamed.ServiceType;
import unnamed.WebAccountStore;
import unnamed.CrossfadeManager;
import unnamed.DeferredStatsDao;
import unnamed.DeferredTransitionDao;
import unnamed.ListeningSessionManager;
import unnamed.TransitionRuleRepository;
import unnamed.PlayerOverlayActivity_GeneratedInjector;
import unnamed.PlayerViewModel2;
import unnamed.PlayerViewModel3;
import unnamed.LyricsFetcher;
import unnamed.LyricsRepository;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.PlayerActivity_GeneratedInjector;
import unnamed.PlaylistDetailActivity_GeneratedInjector;
import unnamed.AlbumDetailActivity_GeneratedInjector;
import unnamed.StatsActivityInjector;
import com.galtaria.mfbyy.presentation.screens.PlayerActivity;
import com.galtaria.mfbyy.presentation.screens.DailyMixActivity;
import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity;
import com.galtaria.mfbyy.presentation.screens.StatsActivity;
import com.galtaria.mfbyy.presentation.screens.GenreDetailActivity;
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity;
import unnamed.SearchHistoryViewModel;
import unnamed.RecentlyPlayedBinder;
import unnamed.StatsViewModel;
import app.data.stats.PlaybackStatsRepository;
import unnamed.SongRepository2;
import com.galtaria.mfbyy.presentation.screens.AppearanceSettingsActivity;
import com.galtaria.mfbyy.presentation.screens.BehaviorSettingsActivity;
import unnamed.AlbumArtThemeDao;
import unnamed.AppearanceSettingsActivity_GeneratedInjector;
import unnamed.AppearanceSettingsViewModel;
import unnamed.BehaviorSettingsActivity_GeneratedInjector;
import unnamed.ColorSchemeProcessor;
import app.ui.setup.BackupManager;
import com.galtaria.mfbyy.data.backup.model.BackupSection;
import app.ui.setup.SetupViewModel;
import com.galtaria.mfbyy.data.backup.module.AiUsageBackupHandler;
import com.galtaria.mfbyy.data.backup.module.ArtistImagesModuleHandler;
import com.galtaria.mfbyy.data.backup.module.BackupModuleHandler;
import com.galtaria.mfbyy.data.backup.module.EqualizerModuleHandler;
import com.galtaria.mfbyy.data.backup.module.GlobalSettingsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.FavoritesModuleHandler;
import com.galtaria.mfbyy.data.backup.module.EngagementStatsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.PlaybackHistoryModuleHandler;
import com.galtaria.mfbyy.data.backup.module.LyricsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.TransitionsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.PlaylistsModuleHandler;
import com.galtaria.mfbyy.data.backup.module.QuickFillModuleHandler;
import com.galtaria.mfbyy.data.backup.module.SearchHistoryModuleHandler;
import com.galtaria.mfbyy.presentation.screens.SettingsCategoryActivity;
import com.google.gson.Gson;
import com.galtaria.mfbyy.presentation.jellyfin.auth.JellyfinLoginActivity;
import com.galtaria.mfbyy.presentation.jellyfin.dashboard.JellyfinDashboardActivity;
import com.galtaria.mfbyy.presentation.jellyfin.dashboard.JellyfinDashboardViewModel;
import unnamed.JellyfinApi;
import unnamed.JellyfinDao;
import unnamed.JellyfinDashboardActivity_GeneratedInjector;
import unnamed.JellyfinLoginActivity_GeneratedInjector;
import unnamed.JellyfinRepo;
import com.galtaria.mfbyy.presentation.screens.AccountsActivity;
import com.galtaria.mfbyy.presentation.gdrive.auth.GDriveLoginActivity;
import com.galtaria.mfbyy.presentation.gdrive.dashboard.GDriveDashboardActivity;
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.DashboardViewModel;
import com.galtaria.mfbyy.presentation.qqmusic.dashboard.QqMusicDashboardActivity;
import unnamed.AccountsActivity_GeneratedInjector;
import unnamed.AccountsViewModel;
import unnamed.GDriveDashboardActivity_GeneratedInjector;
import unnamed.GDriveLoginActivity_GeneratedInjector;
import unnamed.QqMusicDashboardActivity_GeneratedInjector;
import unnamed.NeteaseDashboardActivity_GeneratedInjector;
import com.galtaria.mfbyy.presentation.netease.dashboard.NeteaseDashboardActivity;
import unnamed.LoginViewModel2;
import com.galtaria.mfbyy.data.worker.NavidromeSyncWorker;
import com.galtaria.mfbyy.data.worker.SyncWorker;
import com.galtaria.mfbyy.presentation.navidrome.auth.NavidromeLoginActivity;
import com.galtaria.mfbyy.presentation.navidrome.dashboard.NavidromeDashboardActivity;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import unnamed.LibraryRepository;
import unnamed.LibrarySource;
import unnamed.MetadataApi;
import unnamed.MetadataRepository;
import unnamed.MusicPlayer;
import unnamed.MusicRepository;
import unnamed.SongRemovalManager;
import coil.Coil;
import coil.memory.MemoryCache;
import coil.request.ImageRequest;
import unnamed.NavidromeApi;
import unnamed.DashboardListener;
import unnamed.NavidromeLoginActivity_GeneratedInjector;
import unnamed.NavidromeRepository;
import unnamed.NavidromeSyncViewModel;
import unnamed.SignInViewModel;
import com.music.data.database.AiUsageDaoImpl;
import java.util.List;
import unnamed.AiSettingsRepository;
import unnamed.AiViewModel;
import com.galtaria.mfbyy.presentation.screens.SetupActivity;
import unnamed.BackupHistoryStore;
import unnamed.BackupModuleMap;
import unnamed.BackupPlanner;
import unnamed.BackupReader;
import unnamed.BackupWriter;
import unnamed.EqualizerManager;
import unnamed.EqualizerViewModel;
import unnamed.SettingsCategoryActivityInjector;
import unnamed.SettingsRepository;
import unnamed.AlbumRepository;
import unnamed.FileRepository;
import unnamed.LibraryRepository;
import unnamed.MusicLibraryViewModel;
import unnamed.NetworkStateMonitor;
import unnamed.ScreenInjector;
import unnamed.SettingsRepository;
import com.galtaria.mfbyy.presentation.screens.LibraryFragment;
import unnamed.AboutActivityInjector;
import unnamed.ScreenCallback;
import unnamed.DeviceCapabilitiesActivity_GeneratedInjector;
import unnamed.DeviceCapabilitiesViewModel;
import unnamed.DiagnosticsReportBuilder;
import unnamed.SettingsRepository;
import com.galtaria.mfbyy.presentation.screens.SettingsFragment;
import com.galtaria.mfbyy.presentation.screens.DeviceCapabilitiesActivity;
import com.galtaria.mfbyy.presentation.screens.AboutActivity;
import unnamed.SetupActivityInjector;
import com.galtaria.mfbyy.data.service.wear.ArtworkTransferService;
import com.galtaria.mfbyy.data.service.wear.WatchTransferForegroundService;
import com.galtaria.mfbyy.data.service.wear.WearCommandReceiver;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Wearable;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.GDriveStreamProxy;
import unnamed.DriveClient;
import unnamed.GDriveRepository;
import unnamed.FolderViewModel;
import unnamed.LibrarySyncViewModel;
import unnamed.JellyfinStreamProxy;
import unnamed.NavidromeStreamProxy;
import unnamed.QqMusicStreamProxy;
import unnamed.TransferCancellations;
import unnamed.TransferManager;
import unnamed.WatchTransferForegroundService_GeneratedInjector;
import unnamed.WearCommandReceiver_GeneratedInjector;

/**
 * The app's one component, built once by PixelPlayApplication in place of a generated Dagger graph.
 * Hilt's managers reach it through the entry points below: it is the builder and the component of
 * every scope (activity, fragment, service), so each Hilt_* base gets this object back and casts it
 * to its injector. Each activity gets a small retained part of its own, each ViewModel request a
 * small ViewModel part holding its SavedStateHandle. The app's objects are made once, on first use,
 * with their real constructors; injectors fill the fields from them.
 */
public class AppComponent implements GeneratedComponent,
        RetainedEntryPoints.Builder,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint, ActivityComponentBuilder, ActivityComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, FragmentComponentBuilder, FragmentComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, ServiceComponentBuilder, ServiceComponent,
        DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint,
        MusicServiceInjector, MediaFileHttpServerService_GeneratedInjector, PlayerOverlayActivity_GeneratedInjector, CreatePlaylistActivity_GeneratedInjector,
        MusicManagementActivity_GeneratedInjector, PlaybackSettingsActivity_GeneratedInjector, RecentlyPlayedBinder,
        PlayerActivity_GeneratedInjector, AlbumDetailActivity_GeneratedInjector, StatsActivityInjector,
        DailyMixActivity_GeneratedInjector, GenreDetailActivity_GeneratedInjector, PlaylistDetailActivity_GeneratedInjector,
        AppearanceSettingsActivity_GeneratedInjector, BehaviorSettingsActivity_GeneratedInjector, SettingsCategoryActivityInjector,
        NavidromeLoginActivity_GeneratedInjector, DashboardListener,
        JellyfinLoginActivity_GeneratedInjector, JellyfinDashboardActivity_GeneratedInjector,
        AccountsActivity_GeneratedInjector, GDriveLoginActivity_GeneratedInjector, GDriveDashboardActivity_GeneratedInjector,
        QqMusicDashboardActivity_GeneratedInjector, NeteaseDashboardActivity_GeneratedInjector,
        ScreenInjector, AboutActivityInjector,
        ScreenCallback, DeviceCapabilitiesActivity_GeneratedInjector, MainActivity_GeneratedInjector,
        SetupActivityInjector, LastPlaylistTileService.TileEntryPoint,
        WatchTransferForegroundService_GeneratedInjector, WearCommandReceiver_GeneratedInjector {
    public final Context context;
    private PlayerHolder playerHolder;
    private SyncManager syncManager;
    private SongRepository2 songRepository;
    private PixelPlayDatabase database;
    private EqualizerManager equalizerManager;
    private NavidromeRepository navidromeRepository;
    private JellyfinRepo jellyfinRepo;
    private NeteaseApi neteaseApi;
    private NeteaseRepository neteaseRepository;
    private QqMusicApi qqMusicApi;
    private DriveClient driveClient;
    private GDriveRepository gdriveRepository;
    private QqMusicPlaylistSync qqMusicPlaylistSync;
    private LyricsRepository lyricsRepository;
    private MetadataRepository metadataRepository;
    private DataStore<Preferences> dataStore;
    private Gson gson;
    /** LRCLIB's address, read when the lyrics repository is first made (a run or test may point it elsewhere). */
    public String lyricsBaseUrl = "https://lrclib.net/";
    /** Deezer's API address, read when the metadata repository is first made (a run or test may point it elsewhere). */
    public String metadataBaseUrl = "https://api.deezer.com/";
    /** NetEase Cloud Music's web API address, read when its client is first made (a run or test may point it elsewhere). */
    public String neteaseBaseUrl = "https://music.163.com/";
    /** QQ Music's web API address, read when its client is first made (a run or test may point it elsewhere). */
    public String qqMusicBaseUrl = "https://c.y.qq.com/";
    /** QQ Music's address for songs' stream addresses, read when its client is first made (a run or test may point it elsewhere). */
    public String qqMusicSongUrlBaseUrl = "https://u.y.qq.com/";
    /** Google Drive's API address, read when its client is first made (a run or test may point it elsewhere). */
    public String driveBaseUrl = "https://www.googleapis.com/";
    /** The app's HTTP client, AppModule's, made on first use (a run or test may set one made from it before, e.g. one that also speaks plain HTTP to a stand-in on this device). */
    public OkHttpClient okHttpClient;
    /** The Wear OS Data Layer clients the watch transfer talks through (a run or test may hand in a stand-in watch's). */
    public Lazy<MessageClient> wearMessageClient;
    public Lazy<ChannelClient> wearChannelClient;
    private TransferManager transferManager;
    private TransferCancellations transferCancellations;
    private ArtworkTransferService artworkTransferService;
    private NavidromeStreamProxy navidromeProxy;
    private JellyfinStreamProxy jellyfinProxy;
    private NeteaseProxyHandler neteaseProxy;
    private QqMusicStreamProxy qqMusicProxy;
    private GDriveStreamProxy gdriveProxy;

    public AppComponent(Context context) {
        this.context = context;
        wearMessageClient = LazyKt.lazy(() -> Wearable.getMessageClient(context));
        wearChannelClient = LazyKt.lazy(() -> Wearable.getChannelClient(context));
    }

    public synchronized PlayerHolder playerHolder() {
        if (playerHolder == null) {
            playerHolder = new PlayerHolder(context);
            makeStreamProxies();
            playerHolder.setNavidromeProxy(navidromeProxy);
            playerHolder.setJellyfinProxy(jellyfinProxy);
            playerHolder.setNeteaseProxy(neteaseProxy);
            playerHolder.setQqMusicProxy(qqMusicProxy);
            playerHolder.setGdriveProxy(gdriveProxy);
        }
        return playerHolder;
    }

    private CastPlaybackController castPlaybackController;

    /** Plays the local player's queue on the Cast session that starts (one for the app). */
    public synchronized CastPlaybackController castPlaybackController() {
        if (castPlaybackController == null) {
            castPlaybackController = new CastPlaybackController(context, new CastStateHolder(context), playerHolder());
        }
        return castPlaybackController;
    }

    private PlayerController playerController;

    /** The player's controls (one for the app): to the Cast receiver while a session holds the queue, else to the local player. */
    public synchronized PlayerController playerController() {
        if (playerController == null) {
            playerController = new PlayerController(playerHolder(), cacheSettings(), castPlaybackController().getCastState(),
                    musicPlayer(), context);
        }
        return playerController;
    }

    private MusicPlayer musicPlayer;

    /** The queue and the library's play actions (liked shuffle), one for the app. */
    public synchronized MusicPlayer musicPlayer() {
        if (musicPlayer == null) musicPlayer = new MusicPlayer(musicRepository());
        return musicPlayer;
    }

    private PlaybackStatsRepository playbackStatsRepository;

    /** The listening history (one for the app): the service records plays into it, the stats screens watch it. */
    public synchronized PlaybackStatsRepository playbackStatsRepository() {
        if (playbackStatsRepository == null) {
            playbackStatsRepository = new PlaybackStatsRepository(context);
        }
        return playbackStatsRepository;
    }

    /** The app's Room database, file "pixelplay_database". */
    public synchronized PixelPlayDatabase database() {
        if (database == null) {
            database = AppModule.INSTANCE.provideDatabase(context);
        }
        return database;
    }

    /** The app's preferences DataStore. */
    @SuppressWarnings("unchecked")
    public synchronized DataStore<Preferences> dataStore() {
        if (dataStore == null) {
            dataStore = AppModule.INSTANCE.provideDataStore(context);
        }
        return dataStore;
    }

    /** The app's HTTP client (JSON headers, HTTP/1.1 over TLS only), one for the app. */
    public synchronized OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = AppModule.INSTANCE.provideOkHttpClient();
        }
        return okHttpClient;
    }

    /** The phone-to-watch transfers' state, one for the app. */
    public synchronized TransferManager transferManager() {
        if (transferManager == null) {
            transferManager = new TransferManager();
        }
        return transferManager;
    }

    public synchronized TransferCancellations transferCancellations() {
        if (transferCancellations == null) {
            transferCancellations = new TransferCancellations();
        }
        return transferCancellations;
    }

    /** The remote sources' stream proxies, one local server each, shared by the player and the watch transfer. */
    private synchronized void makeStreamProxies() {
        if (navidromeProxy == null) {
            navidromeProxy = new NavidromeStreamProxy(navidromeRepository(), okHttpClient());
            jellyfinProxy = new JellyfinStreamProxy(jellyfinRepo(), okHttpClient());
            neteaseProxy = new NeteaseProxyHandler(new MusicUrlSource(neteaseApi()), okHttpClient());
            qqMusicProxy = new QqMusicStreamProxy(qqMusicApi(), okHttpClient());
            gdriveProxy = new GDriveStreamProxy(driveClient());
        }
    }

    /**
     * Sends songs to the watch; the remote sources' songs resolve through their stream proxies.
     */
    public synchronized ArtworkTransferService artworkTransferService() {
        if (artworkTransferService == null) {
            makeStreamProxies();
            artworkTransferService = new ArtworkTransferService((Application) context,
                    new ThemePreferencesRepository(dataStore()), songRepository(),
                    new ColorSchemeProcessor(context, (AlbumArtThemeDao) database().queueDao()),
                    transferManager(), transferCancellations(), neteaseProxy, qqMusicProxy,
                    navidromeProxy, jellyfinProxy, gdriveProxy, gdriveProxy,
                    okHttpClient(), LazyKt.lazy(context::getContentResolver), wearMessageClient, wearChannelClient,
                    AppModule.INSTANCE.provideJson());
        }
        return artworkTransferService;
    }

    public synchronized Gson gson() {
        if (gson == null) {
            gson = AppModule.INSTANCE.provideGson();
        }
        return gson;
    }

    /** The library's songs as Songs, one for the app. */
    public synchronized SongRepository2 songRepository() {
        if (songRepository == null) {
            songRepository = new SongRepository2(database().songDao());
        }
        return songRepository;
    }

    /** The library as the library tab sees it: songs by network mode, albums, playlists. */
    public LibraryRepository libraryRepository() {
        return new LibraryRepository(songRepository(), database().playlistDao(), database().albumDao());
    }

    /** The library within the included and blocked folders: its songs, pages, genres and favourites. */
    public MediaRepositoryImpl mediaRepository() {
        return new MediaRepositoryImpl(new RemoteDataSource((MusicDatabase) database().songDao()), database().favoriteDao(),
                new BackupSettingsStore(dataStore(), Collections.emptySet()));
    }

    // The library view model is handed a file and an album source it does not call into.
    public FileRepository fileRepository() {
        return new FileRepository() { };
    }

    public AlbumRepository albumRepository() {
        return new AlbumRepository() { };
    }

    public SettingsRepository settingsRepository() {
        return new SettingsRepository(dataStore());
    }

    public CacheSettings cacheSettings() {
        return new CacheSettings(dataStore());
    }

    public NetworkStateMonitor networkStateMonitor() {
        return new NetworkStateMonitor(context, cacheSettings());
    }

    /** Lyrics from the songs' files, LRCLIB at [lyricsBaseUrl] and the database, one for the app. */
    public synchronized LyricsRepository lyricsRepository() {
        if (lyricsRepository == null) {
            OkHttpClient client = okHttpClient();
            LyricsFetcher fetcher = AppModule.INSTANCE.provideLyricsApi(new Retrofit.Builder().baseUrl(lyricsBaseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build());
            lyricsRepository = AppModule.INSTANCE.provideLyricsRepository(context, fetcher, database().lyricsDao(), client);
        }
        return lyricsRepository;
    }

    /** The library's songs, lyrics and search through the music DAO. */
    public MusicRepository musicRepository() {
        return AppModule.INSTANCE.provideMusicRepository(context, new unnamed.AppSettings(context), new LibrarySource(context),
                database().albumDao(), database().musicDao(), lyricsRepository(), songRepository(), database().trackDao(),
                metadataRepository(), AppModule.INSTANCE.provideFolderScanner());
    }

    /** Online metadata (artists' pictures) from Deezer at [metadataBaseUrl], one for the app. */
    public synchronized MetadataRepository metadataRepository() {
        if (metadataRepository == null) {
            MetadataApi api = AppModule.INSTANCE.provideMetadataApi(new Retrofit.Builder().baseUrl(metadataBaseUrl).client(okHttpClient())
                    .addConverterFactory(GsonConverterFactory.create()).build());
            metadataRepository = AppModule.INSTANCE.provideMetadataRepository(api, database().musicDao());
        }
        return metadataRepository;
    }

    /** Tag editing for [player]'s screen: jaudiotagger writes the song's file, Coil drops the old cover and loads the new one. */
    public MetadataEditStateHolder metadataEditStateHolder(PlayerViewModel2 player, SongUpdater songUpdater) {
        return new MetadataEditStateHolder(unnamed.WorkerFactory.create(context, database().songDao(), cacheSettings()), musicRepository(),
                key -> { MemoryCache cache = Coil.imageLoader(context).getMemoryCache(); if (cache != null) cache.remove(new MemoryCache.Key(key, Collections.emptyMap())); },
                uri -> { if (uri != null) Coil.imageLoader(context).enqueue(new ImageRequest.Builder(context).data(uri).build()); },
                player, songUpdater, player::refresh, new EditSource() { }, context);
    }

    /** The song sheet's Delete: the file goes through the tag editing's holder, the song then leaves [player]'s queue, the library and the playlists. */
    public SongRemovalManager songRemovalManager(PlayerViewModel2 player, SongUpdater songUpdater) {
        return new SongRemovalManager(musicRepository(), metadataEditStateHolder(player, songUpdater), libraryRepository(), player,
                player, player::refresh, context);
    }

    /** One provider per ViewModel that a screen asks for with `by viewModels()`. */
    public Map<Class<?>, Provider<ViewModel>> viewModels(SavedStateHandle handle) {
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        map.put(PlayerViewModel2.class, () -> {
            PlayerViewModel2 player = new PlayerViewModel2((Application) context, new DailyMixManager(database().statsDao()), songRepository(), lyricsRepository(),
                    new ColorSchemeProcessor(context, (AlbumArtThemeDao) database().queueDao()), castPlaybackController(), playerController(), musicPlayer(),
                    playbackStatsRepository().getVersionFlow());
            // An edited song is replaced in the queue; the library's lists follow the songs table that the edit writes.
            player.setSongRemoval(songRemovalManager(player, player));
            player.setLibraryRepository(libraryRepository());
            player.cornerRadiusFrom(new BackupSettingsStore(dataStore(), Collections.emptySet()).getNavBarCornerRadius());
            return player;
        });
        map.put(LibraryViewModel.class, () -> new LibraryViewModel(context, songRepository(), database().playlistDao(),
                new PlayerViewModel3(librarySearchRepository(), context)));
        map.put(GenreBrowseViewModel.class, () -> new GenreBrowseViewModel(songRepository(), handle));
        map.put(AlbumDetailViewModel.class, () -> new AlbumDetailViewModel(context, librarySearchRepository(), handle));
        map.put(StatsViewModel.class, () -> new StatsViewModel(playbackStatsRepository(), songRepository()));
        map.put(MainViewModel.class, () -> new MainViewModel(syncManager(), songRepository(),
                cacheSettings(), context, castPlaybackController(), playerController(), new BackupSettingsStore(dataStore(), Collections.emptySet()),
                playerHolder(), new ThemeStateHolder(new ColorSchemeProcessor(context, (AlbumArtThemeDao) database().queueDao()), new ThemePreferencesRepository(dataStore()))));
        map.put(SettingsViewModel.class, () -> new SettingsViewModel(cacheSettings(), syncManager(), new AiSettingsRepository(dataStore())));
        map.put(AppearanceSettingsViewModel.class, () -> new AppearanceSettingsViewModel(context, dataStore(),
                new ColorSchemeProcessor(context, (AlbumArtThemeDao) database().queueDao()), syncManager()));
        map.put(AiViewModel.class, () -> new AiViewModel(context, new AiSettingsRepository(dataStore()),
                new AiUsageDaoImpl(database()), backupManager(),
                new BackupSettingsStore(dataStore(), Collections.emptySet()), dataStore()));
        map.put(EqualizerViewModel.class, () -> new EqualizerViewModel(equalizerManager(),
                settingsRepository(), playerHolder(), context));
        map.put(SignInViewModel.class, () -> new SignInViewModel(navidromeRepository()));
        map.put(NavidromeSyncViewModel.class, () -> new NavidromeSyncViewModel(navidromeRepository(), AppModule.INSTANCE.provideWorkManager(context)));
        map.put(LoginViewModel2.class, () -> new LoginViewModel2(jellyfinRepo()));
        map.put(JellyfinDashboardViewModel.class, () -> new JellyfinDashboardViewModel(jellyfinRepo()));
        map.put(AccountsViewModel.class, () -> new AccountsViewModel(context, navidromeRepository(), jellyfinRepo(), neteaseRepository(), qqMusicPlaylistSync(), gdriveRepository()));
        map.put(DashboardViewModel.class, () -> new DashboardViewModel(context, qqMusicPlaylistSync()));
        map.put(FolderViewModel.class, () -> new FolderViewModel(gdriveRepository()));
        map.put(LibrarySyncViewModel.class, () -> new LibrarySyncViewModel(gdriveRepository()));
        map.put(QqMusicLoginViewModel.class, () -> new QqMusicLoginViewModel((Application) context));
        map.put(NeteaseDashboardViewModel.class, () -> new NeteaseDashboardViewModel((Application) context, neteaseRepository()));
        map.put(MusicLibraryViewModel.class, () -> new MusicLibraryViewModel((Application) context, libraryRepository(), fileRepository(),
                albumRepository(), settingsRepository(), networkStateMonitor(), songRepository(), cacheSettings(),
                new BackupSettingsStore(dataStore(), Collections.emptySet())));
        map.put(DeviceCapabilitiesViewModel.class, () -> new DeviceCapabilitiesViewModel(context, playerHolder(),
                new BackupSettingsStore(dataStore(), Collections.emptySet()), database().musicDao(),
                new DiagnosticsReportBuilder(context, new LibraryStatsRepository(database()), playerHolder(),
                        cacheSettings(), settingsRepository())));
        map.put(SetupViewModel.class, () -> new SetupViewModel(
                new BackupSettingsStore(dataStore(), Collections.emptySet()),
                new ThemePreferencesRepository(dataStore()), syncManager(), backupManager(),
                librarySearchRepository(), context, handle));
        return map;
    }

    /** One Navidrome account for the app; its saved session is restored when it is made. */
    public synchronized NavidromeRepository navidromeRepository() {
        if (navidromeRepository == null) {
            navidromeRepository = new NavidromeRepository(new NavidromeApi(), database().navidromeDao(), database().songDao(),
                    libraryRepository(), context);
        }
        return navidromeRepository;
    }

    /** NetEase's web API, with the cookie of the kept NetEase sign-in. */
    public synchronized NeteaseApi neteaseApi() {
        if (neteaseApi == null) {
            neteaseApi = new NeteaseApi(okHttpClient(), neteaseBaseUrl, () -> WebAccountStore.Companion.of(context, ServiceType.NETEASE).getSession());
        }
        return neteaseApi;
    }

    /** The NetEase account's synced playlists, one for the app. */
    public synchronized NeteaseRepository neteaseRepository() {
        if (neteaseRepository == null) {
            neteaseRepository = new NeteaseRepository(neteaseApi(), database().neteaseDao(), database().songDao(), libraryRepository());
        }
        return neteaseRepository;
    }

    /** QQ Music's web API, with the cookie of the kept QQ Music sign-in. */
    public synchronized QqMusicApi qqMusicApi() {
        if (qqMusicApi == null) {
            qqMusicApi = new QqMusicApi(okHttpClient(), qqMusicBaseUrl, () -> WebAccountStore.Companion.of(context, ServiceType.QQ_MUSIC).getSession(), qqMusicSongUrlBaseUrl);
        }
        return qqMusicApi;
    }

    /** Google Drive's API, with the access token of the kept Google sign-in. */
    public synchronized DriveClient driveClient() {
        if (driveClient == null) {
            driveClient = new DriveClient(okHttpClient(), driveBaseUrl, () -> WebAccountStore.Companion.of(context, ServiceType.GOOGLE_DRIVE).getSession());
        }
        return driveClient;
    }

    /** The Google Drive folders the library syncs from, one for the app. */
    public synchronized GDriveRepository gdriveRepository() {
        if (gdriveRepository == null) {
            gdriveRepository = new GDriveRepository(context, driveClient(), database().songDao());
        }
        return gdriveRepository;
    }

    /** The QQ Music account's playlist sync, over QQ Music's web API with the kept sign-in's cookie; one for the app. */
    public synchronized QqMusicPlaylistSync qqMusicPlaylistSync() {
        if (qqMusicPlaylistSync == null) {
            qqMusicPlaylistSync = new QqMusicPlaylistSync(qqMusicApi(), database().qqMusicDao(), database().songDao(), libraryRepository());
        }
        return qqMusicPlaylistSync;
    }

    /** One Jellyfin account for the app; its saved session is taken up when it is made. */
    public synchronized JellyfinRepo jellyfinRepo() {
        if (jellyfinRepo == null) {
            jellyfinRepo = new JellyfinRepo(new JellyfinApi(), new JellyfinDao(database()), database().songDao(),
                    libraryRepository(), context);
        }
        return jellyfinRepo;
    }

    /** Makes the app's workers with what they need; other names fall back to WorkManager's own factory. */
    public WorkerFactory workerFactory() {
        return new WorkerFactory() {
            @Override
            public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters params) {
                if (workerClassName.equals(SyncWorker.class.getName())) {
                    return new SyncWorker(appContext, params, database().songDao(),
                            new BackupSettingsStore(dataStore(), Collections.emptySet()), lyricsRepository());
                }
                if (workerClassName.equals(NavidromeSyncWorker.class.getName())) {
                    return new NavidromeSyncWorker(appContext, params, navidromeRepository());
                }
                return null;
            }
        };
    }

    /** One SyncManager for the app; nothing listens for its change notice yet. */
    public synchronized SyncManager syncManager() {
        if (syncManager == null) {
            syncManager = new SyncManager(context,
                    new BackupSettingsStore(dataStore(), Collections.emptySet()), () -> { });
        }
        return syncManager;
    }

    /** One EqualizerManager for the app, so the effects outlive the equalizer screen. */
    public synchronized EqualizerManager equalizerManager() {
        if (equalizerManager == null) {
            equalizerManager = new EqualizerManager();
        }
        return equalizerManager;
    }

    /** Backup export and restore over the sections whose stores the app has. */
    public BackupManager backupManager() {
        Gson gson = gson();
        BackupSettingsStore prefs = new BackupSettingsStore(dataStore(), Collections.emptySet());
        Map<BackupSection, BackupModuleHandler> handlers = BackupModuleMap.createBackupMap(new PlaylistsModuleHandler(database().playlistDao(), gson),
                new GlobalSettingsModuleHandler(new BackupSettingsStore(dataStore(), GlobalSettingsModuleHandler.Companion.getEXCLUDED_KEYS()), gson),
                new FavoritesModuleHandler(database().favoriteDao(), gson), new LyricsModuleHandler(database().lyricsDao(), gson),
                new SearchHistoryModuleHandler(database().searchHistoryDao(), gson), new TransitionsModuleHandler(database().transitionDao(), gson),
                new EngagementStatsModuleHandler(database().statsDao(), gson), new PlaybackHistoryModuleHandler(playbackStatsRepository(), gson),
                new QuickFillModuleHandler(prefs, gson), new ArtistImagesModuleHandler(database().artistDao(), gson),
                new EqualizerModuleHandler(prefs, gson), new AiUsageBackupHandler(new AiUsageDaoImpl(database()), gson));
        BackupReader reader = new BackupReader(context, gson);
        return new BackupManager(context, handlers, new BackupWriter(context, gson), reader,
                new BackupPlanner(reader, Collections.emptyMap()), new BackupHistoryStore(dataStore(), gson));
    }

    // The quick-settings tile's entry point: the stored last playlist, the playlists, the folders.
    @Override
    public CacheSettings repository() {
        return cacheSettings();
    }

    @Override
    public LibraryRepository folderDao() {
        return libraryRepository();
    }

    @Override
    public SongRepository2 preferences() {
        return songRepository();
    }

    /** The library's search, search history and album songs, as the search tab, album page, setup and multi-select use them. */
    public LibrarySearchRepository librarySearchRepository() {
        return new LibrarySearchRepository(songRepository(), database().searchHistoryDao(), database().playlistDao());
    }

    /** The search tab's view model (a plain holder the fragment attaches to its view's scope). */
    public SearchHistoryViewModel searchHistoryViewModel() {
        return new SearchHistoryViewModel(librarySearchRepository());
    }

    // No flag is set: Hilt's default for its fragments' getContext fix applies.
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.emptySet();
    }

    // Activity-retained scope: one small part per activity, with its own retained lifecycle.

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ActivityRetainedComponentBuilder() {
            @Override
            public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                return this;
            }

            @Override
            public ActivityRetainedComponent build() {
                return new Retained();
            }
        };
    }

    class Retained implements GeneratedComponent, ActivityRetainedComponent,
            RetainedEntryPoints.Lifecycle,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint {
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return AppComponent.this;
        }
    }

    // Activity, fragment and service scopes: this component itself.

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return this;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
        return this;
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return this;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
        return this;
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
        return this;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        return this;
    }

    // build() of the activity, fragment and service builders: this component is all three.
    @Override
    public AppComponent build() {
        return this;
    }

    // ViewModels: Hilt's factory asks the key set, then one ViewModel part per request.

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Map<Class<?>, Boolean> keys = new HashMap<>();
        for (Class<?> key : viewModels(null).keySet()) {
            keys.put(key, true);
        }
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, new ViewModels());
    }

    class ViewModels implements ViewModelComponentBuilder, ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        private SavedStateHandle handle;

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
            ViewModels part = new ViewModels();
            part.handle = handle;
            return part;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
            return this;
        }

        @Override
        public ViewModelComponent build() {
            return this;
        }

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            return viewModels(handle);
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            return Collections.emptyMap();
        }
    }

    // Injectors.

    @Override
    public void injectWatchTransferForegroundService(WatchTransferForegroundService instance) {
        instance.transferManager = transferManager();
    }

    @Override
    public void injectWearCommandReceiver(WearCommandReceiver instance) {
        instance.artworkTransferService = artworkTransferService();
        instance.transferCancellations = transferCancellations();
        instance.transferManager = transferManager();
        instance.json = AppModule.INSTANCE.provideJson();
        instance.playerController = playerController();
        instance.songRepository = songRepository();
        instance.libraryRepository = libraryRepository();
    }

    @Override
    public void injectMusicService(MusicService musicService) {
        MusicServiceInjector2.setPlayerHolder(musicService, playerHolder());
        musicService.setCastPlayback(castPlaybackController());
        MusicServiceInjector2.setNavidromeRepository(musicService, navidromeRepository());
        MusicServiceInjector2.setSongRepository2(musicService, songRepository());
        MusicServiceInjector2.setCacheSettings(musicService, cacheSettings());
        MusicServiceInjector2.setCoroutineScope(musicService, CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain())));
        MusicServiceInjector2.setCrossfadeManager(musicService, new CrossfadeManager(playerHolder(), new TransitionRuleRepository(new DeferredTransitionDao(() -> database().transitionDao()), cacheSettings()), cacheSettings()));
        MusicServiceInjector2.setListeningSessionManager(musicService, new ListeningSessionManager(new DailyMixManager(new DeferredStatsDao(() -> database().statsDao())), playbackStatsRepository()));
        MusicServiceInjector2.setVolumeCalculator(musicService, new VolumeCalculator());
    }

    @Override
    public void injectMediaFileHttpServerService(MediaFileHttpServerService service) {
        MediaServiceBinder.bindSource(service, songRepository());
    }

    // The player overlay has no injected fields: its ViewModel comes through viewModels().
    @Override
    public void onAttach(PlayerOverlayActivity instance) {
    }

    @Override
    public void injectCreatePlaylistActivity(CreatePlaylistActivity instance) {
        // It has no injected fields; its LibraryViewModel comes from viewModels() above.
    }

    @Override
    public void onActivityReady(MusicManagementActivity activity) {
        activity.settingsStore = new BackupSettingsStore(dataStore(), Collections.emptySet());
    }

    @Override
    public void onPlaybackSettingsReady(PlaybackSettingsActivity activity) {
        activity.cacheSettings = cacheSettings();
    }

    // Recently played has no injected fields: its StatsViewModel comes through viewModels().
    @Override
    public void bindActivity(RecentlyPlayedActivity activity) {
    }

    // The player, album and stats screens have no injected fields: their ViewModels come through viewModels().
    @Override
    public void injectPlayerActivity(PlayerActivity instance) {
    }

    @Override
    public void injectAlbumDetailActivity(AlbumDetailActivity instance) {
    }

    @Override
    public void injectStatsActivity(StatsActivity instance) {
    }

    // The settings category screen has no injected fields: its ViewModels come through viewModels().
    @Override
    public void injectSettingsCategoryActivity(SettingsCategoryActivity instance) {
    }

    // The library tab has no injected fields: its ViewModels come through viewModels().
    @Override
    public void injectLibraryFragment(LibraryFragment fragment) {
    }

    // The daily mix has no injected fields: its ViewModels come through viewModels().
    @Override
    public void onDailyMixReady(DailyMixActivity instance) {
    }

    // The genre and playlist screens have no injected fields: their ViewModels come through viewModels().
    @Override
    public void injectGenreDetailActivity(GenreDetailActivity instance) {
    }

    @Override
    public void onPlaylistDetail(PlaylistDetailActivity instance) {
    }

    // The appearance and behaviour settings have no injected fields: their ViewModels come through viewModels().
    @Override
    public void injectAppearanceSettingsActivity(AppearanceSettingsActivity instance) {
    }

    @Override
    public void injectBehaviorSettingsActivity(BehaviorSettingsActivity instance) {
    }

    // The Navidrome sign-in and dashboard have no injected fields: their ViewModels come through viewModels().
    @Override
    public void injectNavidromeLoginActivity(NavidromeLoginActivity instance) {
    }

    @Override
    public void onDashboardCreated(NavidromeDashboardActivity activity) {
    }

    // The Jellyfin sign-in and dashboard have no injected fields: their ViewModels come through viewModels().
    @Override
    public void injectJellyfinLoginActivity(JellyfinLoginActivity instance) {
    }

    @Override
    public void injectJellyfinDashboardActivity(JellyfinDashboardActivity instance) {
    }

    // The accounts hub and the Google Drive and QQ Music screens have no injected fields (their ViewModels come through viewModels()).
    @Override
    public void injectAccountsActivity(AccountsActivity instance) {
    }

    @Override
    public void injectGDriveLoginActivity(GDriveLoginActivity instance) {
    }

    @Override
    public void injectGDriveDashboardActivity(GDriveDashboardActivity instance) {
    }

    // The NetEase dashboard has no injected fields: its ViewModel comes through viewModels().
    @Override
    public void injectNeteaseDashboardActivity(NeteaseDashboardActivity instance) {
    }

    @Override
    public void injectQqMusicDashboardActivity(QqMusicDashboardActivity instance) {
    }

    // The about and device capabilities screens have no injected fields: their ViewModels come through viewModels().
    @Override
    public void inject(AboutActivity instance) {
    }

    @Override
    public void injectDeviceCapabilitiesActivity(DeviceCapabilitiesActivity instance) {
    }

    // The settings tab has no injected fields.
    @Override
    public void onScreenChanged(SettingsFragment screen) {
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
        activity.syncManager = syncManager();
        activity.userPreferencesRepository = new BackupSettingsStore(dataStore(), Collections.emptySet());
        activity.themePreferencesRepository = new ThemePreferencesRepository(dataStore());
        activity.settingsStore = new SettingsStore(dataStore());
    }

    // The setup wizard has no injected fields: its ViewModel comes through viewModels().
    @Override
    public void injectSetupActivity(SetupActivity instance) {
    }
}
