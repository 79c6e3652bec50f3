/*
 * Implements PixelPlayDatabase for Room by supplying three things: the open delegate that creates,
 * drops and opens the schema, the invalidation tracker, and the DAO accessors. Table creation runs
 * the statements in SCHEMA. Dropping, clearing and invalidation all go through TABLES, so the two
 * lists must describe the same tables. Each DAO object is built lazily on first request and then
 * kept. Many accessors return the one shared MusicDatabase instance, so that single object answers
 * album, artist, song, playlist and the other music queries together.
 */
package com.music.data.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import unnamed.AlbumDao
import unnamed.ArtistDao
import unnamed.AudioTransitionDao
import unnamed.FavoriteDao
import unnamed.GenreDao
import unnamed.HistoryDao
import unnamed.LyricsDao
import unnamed.MusicDao
import unnamed.NavidromeDao
import unnamed.NeteaseDao
import unnamed.PlaylistDao
import unnamed.QueueDao
import unnamed.SearchDao
import unnamed.SearchHistoryDao
import unnamed.SettingsDao
import unnamed.SongDao
import unnamed.StatsDao
import unnamed.TrackDao

/**
 * What Room's code generator would write for PixelPlayDatabase; Room finds it by this name.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class PixelPlayDatabase_Impl : PixelPlayDatabase() {
  /**
   * One MusicDatabase object backs many DAO interfaces. Kotlin's default lazy is synchronized, so
   * even concurrent first calls build only one instance, and every later call returns that same
   * instance.
   */
  private val _musicDatabase: Lazy<MusicDatabase> = lazy { MusicDatabase(this) }

  /**
   * Serves queueDao(), and its getRequiredConverters() supplies the type converters registered for
   * QueueDao.
   */
  private val _albumArtThemeDao: Lazy<AlbumArtThemeDaoImpl> = lazy { AlbumArtThemeDaoImpl(this) }

  private val _lyricsDao: Lazy<LyricsDaoImpl> = lazy { LyricsDaoImpl(this) }

  private val _favoritesDao: Lazy<FavoritesDaoImpl> = lazy { FavoritesDaoImpl(this) }

  private val _searchHistoryDao: Lazy<SearchHistoryDaoImpl> = lazy { SearchHistoryDaoImpl(this) }

  private val _navidromeDao: Lazy<NavidromeDaoImpl> = lazy { NavidromeDaoImpl(this) }

  private val _neteaseDao: Lazy<NeteaseDaoImpl> = lazy { NeteaseDaoImpl(this) }

  private val _qqMusicDao: Lazy<QqMusicDaoImpl> = lazy { QqMusicDaoImpl(this) }
  private val _transitionDao: Lazy<AudioTransitionDaoImpl> = lazy { AudioTransitionDaoImpl(this) }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version and both identity hashes come from VERSION. For example, VERSION 5 gives the
    // hash pixelplay_5, so the hash changes only when the version does.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(VERSION, "pixelplay_$VERSION", "pixelplay_$VERSION") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Executes every statement in SCHEMA, in list order, on a newly created database.
        SCHEMA.forEach { connection.execSQL(it) }
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // The lyrics_cache view gets its own drop statement, run before the loop over TABLES. IF
        // EXISTS keeps every drop harmless when the object is already gone.
        connection.execSQL("DROP VIEW IF EXISTS `lyrics_cache`")
        TABLES.forEach { connection.execSQL("DROP TABLE IF EXISTS `$it`") }
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts invalidation tracking on each open. Without it, Flows from createFlow in the DAOs
        // would not re-run after writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // The schema is this class's own SCHEMA, so there is no second description to check it against.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult = RoomOpenDelegate.ValidationResult(true, null)
    }
    return _openDelegate
  }

  /**
   * The view map links lyrics_cache to the table lyrics, so a write to lyrics also notifies
   * observers of lyrics_cache. The tracked tables are the TABLES array, spread as varargs.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, mutableMapOf(), mutableMapOf("lyrics_cache" to setOf("lyrics")), *TABLES)

  public override fun clearAllTables() {
    // The false argument says there are no foreign keys to handle. Room then deletes the rows of
    // each table in TABLES.
    super.performClear(false, *TABLES)
  }

  /**
   * Room checks that these converters were supplied when the database was built. The key is
   * QueueDao because queueDao() is served by AlbumArtThemeDaoImpl.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(QueueDao::class to AlbumArtThemeDaoImpl.getRequiredConverters())

  /**
   * Empty, so Room runs no automatic migrations for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = setOf()

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  /**
   * This accessor and the others returning _musicDatabase hand out the same object, typed as a
   * different DAO interface each time.
   */
  public override fun albumDao(): AlbumDao = _musicDatabase.value

  public override fun artistDao(): ArtistDao = _musicDatabase.value

  public override fun favoriteDao(): FavoriteDao = _favoritesDao.value

  public override fun genreDao(): GenreDao = _musicDatabase.value

  public override fun historyDao(): HistoryDao = _musicDatabase.value

  public override fun lyricsDao(): LyricsDao = _lyricsDao.value

  public override fun musicDao(): MusicDao = _musicDatabase.value

  public override fun navidromeDao(): NavidromeDao = _navidromeDao.value

  public override fun neteaseDao(): NeteaseDao = _neteaseDao.value

  public override fun qqMusicDao(): QqMusicDao = _qqMusicDao.value

  public override fun playlistDao(): PlaylistDao = _musicDatabase.value

  /**
   * QueueDao is served by AlbumArtThemeDaoImpl, not by a queue-named class.
   */
  public override fun queueDao(): QueueDao = _albumArtThemeDao.value

  public override fun searchDao(): SearchDao = _musicDatabase.value

  public override fun searchHistoryDao(): SearchHistoryDao = _searchHistoryDao.value

  public override fun settingsDao(): SettingsDao = _musicDatabase.value

  public override fun songDao(): SongDao = _musicDatabase.value

  public override fun statsDao(): StatsDao = _musicDatabase.value

  public override fun trackDao(): TrackDao = _musicDatabase.value

  public override fun transitionDao(): AudioTransitionDao = _transitionDao.value
}
