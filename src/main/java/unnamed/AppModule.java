/*
 * Builds the app's shared objects for injection: HTTP clients, Retrofit instances for two web
 * APIs, the Room database and its DAOs, repositories, image loading, JSON settings, the media
 * session token, a coroutine scope and the WorkManager handle. Most providers are thin: DAO
 * providers only read from a database passed in, and repositories are built from dependencies the
 * caller supplies, so lifetimes and sharing are decided outside this class. Network setup flows
 * from provideOkHttpClient into the Retrofit builders, and from a Retrofit into the API interfaces
 * made by provideMetadataApi and provideLyricsApi. The static helpers resolveHost, buildDiskCache,
 * buildMemoryCache and configureJson are reached through method references and lambdas from the
 * providers.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.media3.session.SessionToken;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.work.WorkManager;

import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import com.google.gson.Gson;
import com.music.data.database.PixelPlayDatabase;
import com.galtaria.mfbyy.data.service.MusicService;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import kotlin.Unit;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Dispatchers;
import coil.ImageLoader;
import com.galtaria.mfbyy.MetadataWriter;
import com.galtaria.mfbyy.TagFileWriter;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonKt;

public final class AppModule {
    /**
     * Single shared instance; providers are instance methods, while the helpers below are static
     * so they can be passed as method references and lambdas.
     */
    public static final AppModule INSTANCE = new AppModule();

    // Falls back to InetAddress when the system resolver fails.
    public static List<InetAddress> resolveHost(String hostname) throws UnknownHostException {
        // Any exception from the system resolver, not just UnknownHostException, sends the lookup
        // to getAllByName; if that also fails, its UnknownHostException reaches OkHttp as the
        // connection failure.
        try {
            return Dns.SYSTEM.lookup(hostname);
        } catch (Exception e) {
            InetAddress[] allByName = InetAddress.getAllByName(hostname);
            // Converts the array to the List that OkHttp's Dns contract returns, keeping the
            // address order.
            return ArraysKt.toList(allByName);
        }
    }

    /**
     * Image disk cache in a subfolder of the app cache directory, capped at 104857600 bytes (100 ×
     * 1024 × 1024, that is 100 MiB); Android may clear the cache directory when storage runs low,
     * so entries can vanish at any time.
     */
    public static DiskCache buildDiskCache(Context context) {
        DiskCache.Builder builder = new DiskCache.Builder();
        File cacheDir = context.getCacheDir();
        return builder.directory(FilesKt.resolve(cacheDir, "image_cache")).maxSizeBytes(104857600L).build();
    }

    public static MemoryCache buildMemoryCache(Context context) {
        // Fixed cap of 41943040 bytes (40 × 1024 × 1024, that is 40 MiB) rather than a share of
        // available memory.
        return new MemoryCache.Builder(context).maxSizeBytes(41943040).build();
    }

    /**
     * Applied by provideJson: lenient parsing accepts input that strict JSON rejects, unknown keys
     * are skipped instead of failing, and coerceInputValues lets a null or unknown enum value fall
     * back to the property's default where one exists. Returns Unit so it fits the Function1 the
     * Json factory expects.
     */
    public static Unit configureJson(JsonBuilder builder) {
        builder.setLenient(true);
        builder.setIgnoreUnknownKeys(true);
        builder.setCoerceInputValues(true);
        return Unit.INSTANCE;
    }

    public final Gson provideGson() {
        // A new Gson on each call; the Retrofit builders below make their own through
        // GsonConverterFactory.create() and do not use this one.
        return new Gson();
    }

    public final FolderScanner provideFolderScanner() {
        return new FolderScanner();
    }

    public final MetadataApi provideMetadataApi(Retrofit apiClient) {
        // Retrofit.create returns a dynamic proxy built from the interface's annotations, bound to
        // the Retrofit (and so the base URL) the caller passes in.
        Object api = apiClient.create(MetadataApi.class);
        return (MetadataApi) api;
    }

    public final BoundService provideBoundService(BoundServiceImpl impl) {
        // Exposes the implementation under its interface type so consumers depend only on
        // BoundService.
        return impl;
    }

    public final StatsDao provideStatsDao(PixelPlayDatabase database) {
        // Like every DAO provider here, only asks the given database for its DAO; nothing is
        // cached in this class.
        return database.statsDao();
    }

    public final SessionToken provideSessionToken(Context context) {
        // Points at the MusicService component, so a media controller built from this token
        // connects to that service's session.
        return new SessionToken(context, new ComponentName(context, MusicService.class));
    }

    public final DataStore provideDataStore(Context context) {
        return AppDataStore.getDataStore(context);
    }

    public final ArtistDao provideArtistDao(PixelPlayDatabase database) {
        return database.artistDao();
    }

    public final LyricsFetcher provideLyricsApi(Retrofit apiClient) {
        // Same pattern as provideMetadataApi; which API this reaches depends on the Retrofit
        // passed in.
        Object api = apiClient.create(LyricsFetcher.class);
        return (LyricsFetcher) api;
    }

    public final MusicRepository provideMusicRepository(Context context, AppSettings appSettings,
            LibrarySource librarySource, AlbumDao albumDao, MusicDao musicDao, LyricsRepository lyricsRepository,
            SongRepository2 songRepository, TrackDao trackDao, MetadataRepository metadataRepository,
            FolderScanner folderScanner) {
        // Returns the implementation under the MusicRepository interface; all ten dependencies
        // come from the caller.
        return new MusicRepositoryImpl(context, appSettings, librarySource, albumDao, musicDao, lyricsRepository,
                songRepository, trackDao, metadataRepository, folderScanner);
    }

    public final LibraryManager provideLibraryManager(Context context, MusicDao musicDao, AppSettings appSettings) {
        return new LibraryManager(context, musicDao, appSettings);
    }

    public final SongRepository2 provideSongRepository(SongDao songDao) {
        return new SongRepository2(songDao);
    }

    public final LyricsRepository provideLyricsRepository(Context context, LyricsFetcher lyricsFetcher,
            LyricsDao lyricsDao, OkHttpClient client) {
        // The repository gets the raw OkHttpClient as well as the Retrofit-made fetcher, so it can
        // issue requests outside the fetcher interface.
        return new LyricsRepository(context, lyricsFetcher, lyricsDao, client);
    }

    public final AlbumDao provideAlbumDao(PixelPlayDatabase database) {
        return database.albumDao();
    }

    public final MusicDao provideMusicDao(PixelPlayDatabase database) {
        return database.musicDao();
    }

    /**
     * General client for the JSON APIs: DNS with fallback, a pool keeping up to 5 idle connections
     * for 30 seconds each, HTTP/1.1 only, TLS only, 8-second connect and write timeouts and a
     * 15-second read timeout.
     */
    public final OkHttpClient provideOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines with their headers but no bodies; unlike the
        // redacted client, no header value is hidden here.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        TimeUnit unit = TimeUnit.SECONDS;
        ConnectionPool pool = new ConnectionPool(5, 30L, unit);
        // Method reference to resolveHost, which fits the single-method Dns interface.
        Dns dns = AppModule::resolveHost;
        // Interceptors run in the order added, so the logger sees the User-Agent and Accept
        // headers already set by JsonHeadersInterceptor. With only TLS specs and no cleartext
        // spec, plain http URLs fail; COMPATIBLE_TLS is tried after MODERN_TLS to accept older TLS
        // versions and ciphers. Listing only HTTP_1_1 turns off HTTP/2 negotiation.
        return new OkHttpClient.Builder().dns(dns).connectionPool(pool)
                .protocols(CollectionsKt.listOf(Protocol.HTTP_1_1))
                .connectionSpecs(CollectionsKt.listOf(new ConnectionSpec[]{ConnectionSpec.MODERN_TLS,
                        ConnectionSpec.COMPATIBLE_TLS}))
                .connectTimeout(8L, unit).readTimeout(15L, unit).writeTimeout(8L, unit)
                .retryOnConnectionFailure(true).addInterceptor(new JsonHeadersInterceptor())
                .addInterceptor(loggingInterceptor).build();
    }

    public final GenreDao provideGenreDao(PixelPlayDatabase database) {
        return database.genreDao();
    }

    public final WorkManager provideWorkManager(Context context) {
        return WorkManager.Companion.getInstance(context);
    }

    public final CoroutineScope provideCoroutineScope() {
        // Each call makes a new scope; SupervisorJob keeps one failing child from cancelling its
        // siblings, and work runs on the Default dispatcher. Nothing here cancels it, so it lasts
        // until a caller cancels it or the process ends.
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    }

    public final PixelPlayDatabase provideDatabase(Context context) {
        // The application context keeps the database from holding on to an Activity or other
        // short-lived context.
        Context applicationContext = context.getApplicationContext();
        RoomDatabase.Builder<PixelPlayDatabase> builder = Room.databaseBuilder(applicationContext,
                PixelPlayDatabase.class, "pixelplay_database");
        // Slot i holds migration(i + 1), so the array carries all forty; Room picks a chain of
        // them from the installed schema version to the current one and, with no destructive
        // fallback set, throws on open if no chain exists.
        Migration[] migrations = new Migration[40];
        PixelPlayDatabase.Companion companion = PixelPlayDatabase.Companion;
        migrations[0] = companion.migration1();
        migrations[1] = companion.migration2();
        migrations[2] = companion.migration3();
        migrations[3] = companion.migration4();
        migrations[4] = companion.migration5();
        migrations[5] = companion.migration6();
        migrations[6] = companion.migration7();
        migrations[7] = companion.migration8();
        migrations[8] = companion.migration9();
        migrations[9] = companion.migration10();
        migrations[10] = companion.migration11();
        migrations[11] = companion.migration12();
        migrations[12] = companion.migration13();
        migrations[13] = companion.migration14();
        migrations[14] = companion.migration15();
        migrations[15] = companion.migration16();
        migrations[16] = companion.migration17();
        migrations[17] = companion.migration18();
        migrations[18] = companion.migration19();
        migrations[19] = companion.migration20();
        migrations[20] = companion.migration21();
        migrations[21] = companion.migration22();
        migrations[22] = companion.migration23();
        migrations[23] = companion.migration24();
        migrations[24] = companion.migration25();
        migrations[25] = companion.migration26();
        migrations[26] = companion.migration27();
        migrations[27] = companion.migration28();
        migrations[28] = companion.migration29();
        migrations[29] = companion.migration30();
        migrations[30] = companion.migration31();
        migrations[31] = companion.migration32();
        migrations[32] = companion.migration33();
        migrations[33] = companion.migration34();
        migrations[34] = companion.migration35();
        migrations[35] = companion.migration36();
        migrations[36] = companion.migration37();
        migrations[37] = companion.migration38();
        migrations[38] = companion.migration39();
        migrations[39] = companion.migration40();
        // WAL lets reads proceed while a write is in progress; the companion's callback is run by
        // Room on its create and open events.
        return builder.addMigrations(migrations).addCallback(companion.callback())
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING).build();
    }

    public final ImageLoader provideImageLoader(Context context) {
        // Images use a separate client with OkHttp defaults, so the JSON client's DNS fallback,
        // timeouts and logging do not apply to them.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RefererInterceptor()).build();
        // Caches are given as factories that Coil calls lazily on first use, so the disk folder is
        // not touched at startup. respectCacheHeaders(false) stores and reuses images regardless
        // of servers' Cache-Control headers; loading runs on the IO dispatcher.
        return new ImageLoader.Builder(context).okHttpClient(client).dispatcher(Dispatchers.getIO())
                .crossfade(true).memoryCache(() -> buildMemoryCache(context))
                .diskCache(() -> buildDiskCache(context)).respectCacheHeaders(false).build();
    }

    public final SearchHistoryDao provideSearchHistoryDao(PixelPlayDatabase database) {
        return database.searchHistoryDao();
    }

    public final SearchDao provideSearchDao(PixelPlayDatabase database) {
        return database.searchDao();
    }

    public final SongDao provideSongDao(PixelPlayDatabase database) {
        return database.songDao();
    }

    /** The song tag writer: jaudiotagger writes the file, the library's row (the local source's song DAO) takes the new values. */
    public final MetadataWriter provideLocalSource(Context context, PageLoader songDao, CacheSettings cacheSettings) {
        // The PageLoader argument must really be a SongDao, or the cast throws ClassCastException.
        return new TagFileWriter(context, (SongDao) songDao);
    }

    public final QueueDao provideQueueDao(PixelPlayDatabase database) {
        return database.queueDao();
    }

    public final MetadataRepository provideMetadataRepository(MetadataApi metadataApi, MusicDao musicDao) {
        return new MetadataRepository(metadataApi, musicDao);
    }

    public final PlaylistDao providePlaylistDao(PixelPlayDatabase database) {
        return database.playlistDao();
    }

    public final SettingsDao provideSettingsDao(PixelPlayDatabase database) {
        return database.settingsDao();
    }

    public final TrackDao provideTrackDao(PixelPlayDatabase database) {
        return database.trackDao();
    }

    public final LyricsDao provideLyricsDao(PixelPlayDatabase database) {
        return database.lyricsDao();
    }

    public final FavoriteDao provideFavoriteDao(PixelPlayDatabase database) {
        return database.favoriteDao();
    }

    // Client whose logger stays silent and redacts credential headers.
    public final OkHttpClient provideRedactedOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // At NONE nothing is logged; the redactions only take effect if this interceptor's level
        // is raised later.
        loggingInterceptor.level(HttpLoggingInterceptor.Level.NONE);
        // A redacted header still appears in the log but with its value hidden; the list covers
        // the standard auth and cookie headers plus the custom key and token headers below.
        loggingInterceptor.redactHeader("Authorization");
        loggingInterceptor.redactHeader("Proxy-Authorization");
        loggingInterceptor.redactHeader("Cookie");
        loggingInterceptor.redactHeader("Set-Cookie");
        loggingInterceptor.redactHeader("x-goog-api-key");
        loggingInterceptor.redactHeader("X-Emby-Token");
        loggingInterceptor.redactHeader("X-Emby-Authorization");
        loggingInterceptor.redactHeader("X-MediaBrowser-Token");
        TimeUnit unit = TimeUnit.SECONDS;
        ConnectionPool pool = new ConnectionPool(5, 30L, unit);
        // Same pool sizing as provideOkHttpClient, but with the system resolver, OkHttp's default
        // protocols and TLS specs, and an 8-second read timeout instead of 15; only a User-Agent
        // header is added.
        return new OkHttpClient.Builder().connectionPool(pool).connectTimeout(8L, unit).readTimeout(8L, unit)
                .writeTimeout(8L, unit).retryOnConnectionFailure(true).addInterceptor(new UserAgentInterceptor())
                .addInterceptor(loggingInterceptor).build();
    }

    public final HistoryDao provideHistoryDao(PixelPlayDatabase database) {
        return database.historyDao();
    }

    public final Retrofit provideDeezerRetrofit(OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in a slash; both builders differ
        // only in base URL and use whichever client the caller injects.
        return new Retrofit.Builder().baseUrl("https://api.deezer.com/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public final Retrofit provideLrclibRetrofit(OkHttpClient client) {
        return new Retrofit.Builder().baseUrl("https://lrclib.net/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public final Json provideJson() {
        // Starts from Json.Default's settings, then configureJson turns on the three relaxed
        // options; each call returns a new Json instance.
        return JsonKt.Json(Json.Default, (Function1<JsonBuilder, Unit>) AppModule::configureJson);
    }
}
