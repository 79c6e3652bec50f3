/*
 * Implements NavidromeDao over the navidrome_playlists and navidrome_songs tables of a
 * RoomDatabase. Writes use two insert adapters built on INSERT OR REPLACE, so inserting a row
 * whose key already exists replaces it; deletes go through a one-argument execute helper. Reads
 * run read-only through performSuspending and map columns by position. observePlaylists uses
 * createFlow to re-emit when navidrome_playlists changes. readPlaylists serves the observer, the
 * full list and the single lookup, and the companion's bindText writes SQL NULL for absent
 * strings.
 */
package com.music.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import unnamed.NavidromeDao
import unnamed.NavidromePlaylistEntity
import unnamed.NavidromeSongEntity

/** NavidromeDao over navidrome_playlists and navidrome_songs (parameterised SQL). */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class NavidromeDaoImpl(
  __db: RoomDatabase,
) : NavidromeDao {
  /**
   * The same database the methods use, returned as is by getDatabase.
   */
  private val __db: RoomDatabase = __db

  /**
   * INSERT OR REPLACE replaces the whole row that has the same id, so a single insert covers both
   * new and changed playlists.
   */
  private val __insertAdapterOfPlaylist = object : EntityInsertAdapter<NavidromePlaylistEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `navidrome_playlists` (`id`,`name`,`comment`,`owner`,`is_public`,`song_count`,`duration`,`cover_art`,`last_sync`) VALUES (?,?,?,?,?,?,?,?,?)"

    // Bind positions follow the column list in createQuery. isPublic is stored as 1 or 0, and the
    // nullable strings go through the companion's bindText.
    protected override fun bind(statement: SQLiteStatement, entity: NavidromePlaylistEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.name)
      bindText(statement, 3, entity.comment)
      bindText(statement, 4, entity.owner)
      statement.bindLong(5, if (entity.isPublic) 1L else 0L)
      statement.bindLong(6, entity.songCount.toLong())
      statement.bindLong(7, entity.duration)
      bindText(statement, 8, entity.coverArt)
      statement.bindLong(9, entity.lastSync)
    }
  }

  /**
   * navidrome_songs is keyed by (id, playlist_id), so the same song in two playlists is stored as
   * two rows; a replace affects only the row with the same pair.
   */
  private val __insertAdapterOfSong = object : EntityInsertAdapter<NavidromeSongEntity>() {
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `navidrome_songs` (`id`,`playlist_id`,`title`,`artist`,`album`,`album_id`,`cover_art`,`duration`,`track`,`year`,`genre`,`bit_rate`,`content_type`,`suffix`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: NavidromeSongEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.playlistId)
      statement.bindText(3, entity.title)
      statement.bindText(4, entity.artist)
      statement.bindText(5, entity.album)
      bindText(statement, 6, entity.albumId)
      bindText(statement, 7, entity.coverArt)
      statement.bindLong(8, entity.duration)
      statement.bindLong(9, entity.track.toLong())
      statement.bindLong(10, entity.year.toLong())
      bindText(statement, 11, entity.genre)
      // A null bitRate is stored as SQL NULL rather than 0, and getAllSongs reads it back as null.
      if (entity.bitRate == null) statement.bindNull(12) else statement.bindLong(12, entity.bitRate.toLong())
      bindText(statement, 13, entity.contentType)
      bindText(statement, 14, entity.suffix)
      statement.bindLong(15, entity.created)
    }
  }

  public override fun getDatabase(): RoomDatabase = __db

  /**
   * Emits all playlists ordered by name, and emits again whenever navidrome_playlists changes.
   */
  public override fun observePlaylists(): Flow<List<NavidromePlaylistEntity>> = createFlow(__db, false, arrayOf("navidrome_playlists")) { _connection ->
    readPlaylists(_connection, null)
  }

  public override suspend fun getAllPlaylists(): List<NavidromePlaylistEntity> = performSuspending(__db, true, false) { _connection ->
    readPlaylists(_connection, null)
  }

  public override suspend fun getPlaylist(id: String): NavidromePlaylistEntity? = performSuspending(__db, true, false) { _connection ->
    readPlaylists(_connection, id).firstOrNull()
  }

  /**
   * COUNT(*) always returns one row, so 0 is returned from that row on an empty table; the else
   * branch only covers a missing row.
   */
  public override suspend fun getPlaylistCount(): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM navidrome_playlists")
    try {
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun insertPlaylist(playlist: NavidromePlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylist.insert(_connection, playlist)
  }

  /**
   * Deletes only the playlist row; its songs in navidrome_songs stay until deletePlaylistSongs
   * removes them.
   */
  public override suspend fun deletePlaylist(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM navidrome_playlists WHERE id = ?", id)
  }

  /**
   * Passing null leaves the statement unbound, which suits SQL with no placeholder.
   */
  public override suspend fun deleteAllPlaylists(): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM navidrome_playlists", null)
  }

  /**
   * Returns the songs of every playlist id, including LIBRARY_PLAYLIST_ID. The query has no ORDER
   * BY, so the order is unspecified.
   */
  public override suspend fun getAllSongs(): List<NavidromeSongEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, playlist_id, title, artist, album, album_id, cover_art, duration, track, year, genre, bit_rate, content_type, suffix, created FROM navidrome_songs")
    try {
      val _result: MutableList<NavidromeSongEntity> = mutableListOf()
      while (_stmt.step()) {
        fun text(i: Int): String? = if (_stmt.isNull(i)) null else _stmt.getText(i)
        _result.add(NavidromeSongEntity(
          _stmt.getText(0), _stmt.getText(1), _stmt.getText(2), _stmt.getText(3), _stmt.getText(4), text(5), text(6),
          _stmt.getLong(7), _stmt.getLong(8).toInt(), _stmt.getLong(9).toInt(), text(10),
          if (_stmt.isNull(11)) null else _stmt.getLong(11).toInt(), text(12), text(13), _stmt.getLong(14),
        ))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun insertSongs(songs: List<NavidromeSongEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSong.insert(_connection, songs)
  }

  public override suspend fun deletePlaylistSongs(playlistId: String): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM navidrome_songs WHERE playlist_id = ?", playlistId)
  }

  /**
   * Library songs share the table with the playlist songs and are told apart only by this
   * playlist_id.
   */
  public override suspend fun clearLibrarySongs(): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM navidrome_songs WHERE playlist_id = ?", LIBRARY_PLAYLIST_ID)
  }

  /**
   * With no id, every row is returned ordered by name; with an id, the filter is on the primary
   * key, so at most one row comes back.
   */
  private fun readPlaylists(_connection: SQLiteConnection, id: String?): List<NavidromePlaylistEntity> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, name, comment, owner, is_public, song_count, duration, cover_art, last_sync FROM navidrome_playlists" + (if (id != null) " WHERE id = ?" else " ORDER BY name"))
    try {
      if (id != null) _stmt.bindText(1, id)
      val _result: MutableList<NavidromePlaylistEntity> = mutableListOf()
      while (_stmt.step()) {
        fun text(i: Int): String? = if (_stmt.isNull(i)) null else _stmt.getText(i)
        _result.add(NavidromePlaylistEntity(
          _stmt.getText(0), _stmt.getText(1), text(2), text(3), _stmt.getLong(4) != 0L,
          _stmt.getLong(5).toInt(), _stmt.getLong(6), text(7), _stmt.getLong(8),
        ))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Binds arg to the first placeholder only when it is non-null; the SQL given must match that.
   */
  private fun execute(_connection: SQLiteConnection, sql: String, arg: String?) {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      if (arg != null) _stmt.bindText(1, arg)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /** The playlist id under which the library's songs are stored. */
    private const val LIBRARY_PLAYLIST_ID: String = "__library__"

    /**
     * Binds SQL NULL for a null value and text otherwise, for the nullable string columns.
     */
    private fun bindText(statement: SQLiteStatement, index: Int, value: String?) {
      if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }
  }
}
