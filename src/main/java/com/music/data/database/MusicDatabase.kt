/*
 * Implements the queries of eleven DAO interfaces for songs, albums, artists, playlists,
 * engagements and favourites on one RoomDatabase, and hands SearchHistoryDao to
 * SearchHistoryDaoImpl. The query methods run their SQL through Room's performSuspending. Reads
 * are read-only and run outside a transaction, while writes run inside one write transaction.
 * observeSongs and searchSongs use createFlow, which re-queries whenever the songs table changes.
 * Shared private helpers do the row work: readSongs, readEngagements, readPlaylists and
 * readPlaylistSongIds map result columns by position, deleteSongs removes songs together with
 * their artist links, writeSongs rewrites a playlist's ordered rows, and execute binds loose
 * arguments. Each bulk song write ends with keepLikes, so that the favorites table decides which
 * songs stay liked.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import unnamed.AlbumDao
import unnamed.AlbumEntity
import unnamed.ArtistDao
import unnamed.ArtistEntity
import unnamed.GenreDao
import unnamed.HistoryDao
import unnamed.MusicDao
import unnamed.IndexedTrack
import unnamed.PlaylistDao
import unnamed.PlaylistEntity3
import unnamed.SearchHistoryDao
import unnamed.SearchDao
import unnamed.SettingsDao
import unnamed.SongArtistCrossRef
import unnamed.SongDao
import unnamed.SongEntity
import unnamed.SongRow
import unnamed.StatsDao
import unnamed.TrackDao
import kotlinx.coroutines.flow.Flow

/**
 * The library DAO over songs, albums, artists and their links; the paging sources read through
 * its database.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class MusicDatabase(
  __db: RoomDatabase,
) : SongDao, MusicDao, AlbumDao, ArtistDao, GenreDao, TrackDao, SearchDao, StatsDao, HistoryDao, SettingsDao, PlaylistDao,
    SearchHistoryDao by SearchHistoryDaoImpl(__db) {
  /**
   * Kept so the companion's getRoomDatabase can return the same database these methods query; the
   * constructor parameter also feeds the SearchHistoryDaoImpl delegate.
   */
  private val __db: RoomDatabase = __db

  /**
   * Each adapter is created once with the DAO and reused by every write. SongEntity and
   * AlbumEntity have both an insert and an update adapter, and the writes always run them in that
   * order.
   */
  private val __insertAdapterOfSongEntity: SongInsertAdapter = SongInsertAdapter()

  private val __updateAdapterOfSongEntity: SongUpdateAdapter = SongUpdateAdapter()

  private val __insertAdapterOfAlbumEntity: AlbumInsertAdapter = AlbumInsertAdapter()

  private val __updateAdapterOfAlbumEntity: AlbumUpdateAdapter = AlbumUpdateAdapter()

  private val __insertAdapterOfArtistEntity: ArtistInsertAdapter = ArtistInsertAdapter()

  private val __updateAdapterOfArtistEntity: ArtistUpdateAdapter = ArtistUpdateAdapter()

  private val __insertAdapterOfSongArtistCrossRef: SongArtistCrossRefInsertAdapter = SongArtistCrossRefInsertAdapter()

  /**
   * Used only by upsertEngagement, which has no update pass after the insert.
   */
  private val __insertAdapterOfSongEngagementEntity: SongEngagementInsertAdapter = SongEngagementInsertAdapter()

  private val __insertAdapterOfPlaylistEntity: PlaylistInsertAdapter = PlaylistInsertAdapter()

  /**
   * Writes the IndexedTrack rows (playlist id, song id, position) for insertPlaylist and
   * writeSongs.
   */
  private val __insertAdapterOfIndexedTrack: PlaylistSongInsertAdapter = PlaylistSongInsertAdapter()

  /**
   * Returns the ids of the songs whose source_type equals NAVIDROME_SOURCE_TYPE, or an empty list
   * when there are none. The query has no ORDER BY, so the order is whatever SQLite yields.
   */
  public override suspend fun getNavidromeSongIds(): List<Long> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id FROM songs WHERE source_type = ?")
    try {
      _stmt.bindLong(1, NAVIDROME_SOURCE_TYPE)
      val _result: MutableList<Long> = mutableListOf()
      while (_stmt.step()) {
        _result.add(_stmt.getLong(0))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Everything below runs in one write transaction, so a failure in any step rolls back the
   * earlier deletes too. removedIds go first, together with their artist links; an empty list
   * skips that delete.
   */
  public override suspend fun replaceNavidromeSongs(
    songs: List<SongEntity>,
    albums: List<AlbumEntity>,
    artists: List<ArtistEntity>,
    crossRefs: List<SongArtistCrossRef>,
    removedIds: List<Long>,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    deleteSongs(_connection, "IN (", removedIds)
    // The insert adapters skip stored ids, so the update adapters then write the new values over them.
    __insertAdapterOfSongEntity.insert(_connection, songs)
    __updateAdapterOfSongEntity.handleMultiple(_connection, songs)
    // Only songs and albums get the update pass; artists and cross refs go through their insert
    // adapters alone.
    __insertAdapterOfAlbumEntity.insert(_connection, albums)
    __updateAdapterOfAlbumEntity.handleMultiple(_connection, albums)
    __insertAdapterOfArtistEntity.insert(_connection, artists)
    __insertAdapterOfSongArtistCrossRef.insert(_connection, crossRefs)
    // This must follow the song writes, because the update adapter has just set is_favorite from
    // the incoming entities.
    keepLikes(_connection)
  }

  /**
   * id is the primary key, so at most one row comes back; when step finds none the result is null.
   */
  public override suspend fun getArtist(id: Long): ArtistEntity? = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, name, track_count, image_url, custom_image_uri FROM artists WHERE id = ?")
    try {
      _stmt.bindLong(1, id)
      // track_count is read as a Long and narrowed to Int, and the two image columns are nullable,
      // so they are checked with isNull first.
      if (_stmt.step()) ArtistEntity(_stmt.getLong(0), _stmt.getText(1), _stmt.getLong(2).toInt(),
          if (_stmt.isNull(3)) null else _stmt.getText(3), if (_stmt.isNull(4)) null else _stmt.getText(4)) else null
    } finally {
      _stmt.close()
    }
  }

  /**
   * Applies the same insert-then-update pair used for songs to a single artist, inside one
   * transaction.
   */
  public override suspend fun upsertArtist(artist: ArtistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfArtistEntity.insert(_connection, artist)
    __updateAdapterOfArtistEntity.handle(_connection, artist)
  }

  /**
   * Returns the artists with at least one image column set; the query has no ORDER BY, so the
   * order is unspecified.
   */
  public override suspend fun getArtistsWithImages(): List<ArtistEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, name, track_count, image_url, custom_image_uri FROM artists WHERE image_url IS NOT NULL OR custom_image_uri IS NOT NULL")
    try {
      buildList {
        while (_stmt.step()) add(ArtistEntity(_stmt.getLong(0), _stmt.getText(1), _stmt.getLong(2).toInt(),
            if (_stmt.isNull(3)) null else _stmt.getText(3), if (_stmt.isNull(4)) null else _stmt.getText(4)))
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * deleteSongs appends the closing parenthesis and binds the one value. The songs statement
   * becomes "DELETE FROM songs WHERE id IN (SELECT id FROM songs WHERE source_type = ?)".
   */
  public override suspend fun deleteAllNavidromeSongs(): Unit = performSuspending(__db, false, true) { _connection ->
    deleteSongs(_connection, "IN (SELECT id FROM songs WHERE source_type = ?", listOf(NAVIDROME_SOURCE_TYPE))
  }

  /** The stored songs are the library, so each is playable (status 0); bitrate is stored in bits per second. */
  public override suspend fun getStage(): List<SongRow> = getSongs().map {
    // Dividing by 1000 is integer division: a bitrate of 320000 gives 320 and 128999 gives 128,
    // and a null bitrate stays null.
    SongRow(0, it.mimeType, it.sampleRate, it.bitrate?.div(1000), it.filePath, it.contentUriString, it.duration)
  }

  /**
   * Emits the whole library ordered by title, and emits it again each time the songs table
   * changes.
   */
  public override fun observeSongs(): Flow<List<SongEntity>> = createFlow(__db, false, arrayOf("songs")) { _connection ->
    readSongs(_connection)
  }

  public override suspend fun getSongs(): List<SongEntity> = performSuspending(__db, true, false) { _connection ->
    readSongs(_connection)
  }

  /**
   * Each emission re-runs the LIKE match against the current rows.
   */
  public override fun searchSongs(query: String): Flow<List<SongEntity>> = createFlow(__db, false, arrayOf("songs")) { _connection ->
    readSongs(_connection, query)
  }

  /**
   * Both tables change in the same transaction. Liking upserts a favorites row stamped with the
   * current time. Unliking deletes that row rather than setting isFavorite to 0, so keepLikes will
   * not restore the like.
   */
  public override suspend fun setFavorite(id: Long, favorite: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "UPDATE songs SET is_favorite = ? WHERE id = ?", if (favorite) 1L else 0L, id)
    // The favourites table is what the backup saves and restores.
    if (favorite) execute(_connection, "INSERT OR REPLACE INTO favorites (songId, isFavorite, timestamp) VALUES (?, 1, ?)", id, System.currentTimeMillis())
    else execute(_connection, "DELETE FROM favorites WHERE songId = ?", id)
  }

  /**
   * Removes the song's artist links as well; nothing happens if the id is absent.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    deleteSongs(_connection, "IN (", listOf(id))
  }

  /**
   * Follows the same sequence as replaceNavidromeSongs but for songs only: delete removedIds,
   * insert, update, then restore likes, all in one transaction.
   */
  public override suspend fun upsertSongs(songs: List<SongEntity>, removedIds: List<Long>): Unit =
      performSuspending(__db, false, true) { _connection ->
    deleteSongs(_connection, "IN (", removedIds)
    __insertAdapterOfSongEntity.insert(_connection, songs)
    __updateAdapterOfSongEntity.handleMultiple(_connection, songs)
    keepLikes(_connection)
  }

  /** A synced row carries no like, so the songs of the favourites table are liked again after a write. */
  private fun keepLikes(_connection: SQLiteConnection) =
      execute(_connection, "UPDATE songs SET is_favorite = 1 WHERE id IN (SELECT songId FROM favorites WHERE isFavorite = 1)")

  /**
   * Returns every stored engagement, with no placeholder and no order.
   */
  public override suspend fun getEngagements(): List<SongEngagementEntity> = performSuspending(__db, true, false) { _connection ->
    readEngagements(_connection, "SELECT song_id, play_count, total_play_duration_ms, last_played_timestamp FROM song_engagements", null)
  }

  /**
   * song_id is the primary key of song_engagements, so the list holds at most one entry.
   */
  public override suspend fun getEngagement(songId: String): SongEngagementEntity? = performSuspending(__db, true, false) { _connection ->
    readEngagements(_connection, "SELECT song_id, play_count, total_play_duration_ms, last_played_timestamp FROM song_engagements WHERE song_id = ?", songId).firstOrNull()
  }

  /**
   * Writes the engagement through its insert adapter only.
   */
  public override suspend fun upsertEngagement(engagement: SongEngagementEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSongEngagementEntity.insert(_connection, engagement)
  }

  /**
   * The sql must contain exactly one placeholder when songId is given, and none when it is null,
   * because that placeholder is bound only when songId is present.
   */
  private fun readEngagements(_connection: SQLiteConnection, sql: String, songId: String?): List<SongEngagementEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      if (songId != null) _stmt.bindText(1, songId)
      val _result: MutableList<SongEngagementEntity> = mutableListOf()
      while (_stmt.step()) {
        // play_count is stored as INTEGER and narrowed to Int here; the other two numbers stay
        // Long.
        _result.add(SongEngagementEntity(_stmt.getText(0), _stmt.getLong(1).toInt(), _stmt.getLong(2), _stmt.getLong(3)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /** The songs, or with [query] those whose title or artist contains it. */
  private fun readSongs(_connection: SQLiteConnection, query: String? = null): List<SongEntity> {
    // The index of each column in this SELECT is the index read below, so adding or moving a
    // column shifts every later getter.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, title, artist_name, artist_id, album_artist, album_name, album_id, content_uri_string, album_art_uri_string, duration, genre, file_path, parent_directory_path, is_favorite, lyrics, track_number, disc_number, year, date_added, mime_type, bitrate, sample_rate, telegram_chat_id, telegram_file_id, artists_json, source_type FROM songs" + (if (query != null) " WHERE title LIKE ? OR artist_name LIKE ?" else "") + " ORDER BY title")
    try {
      // Both placeholders get the same pattern: the query "rock" becomes "%rock%", which matches
      // "Rock Anthem" because SQLite's LIKE ignores ASCII case. An empty query becomes "%%", which
      // matches every row, and a % or _ inside the query acts as a LIKE wildcard.
      if (query != null) { _stmt.bindText(1, "%$query%"); _stmt.bindText(2, "%$query%") }
      val _result: MutableList<SongEntity> = mutableListOf()
      while (_stmt.step()) {
        // These helpers are used for the nullable columns only; NOT NULL columns are read
        // directly.
        fun text(i: Int): String? = if (_stmt.isNull(i)) null else _stmt.getText(i)
        fun int(i: Int): Int? = if (_stmt.isNull(i)) null else _stmt.getLong(i).toInt()
        _result.add(SongEntity(
          id = _stmt.getLong(0), title = _stmt.getText(1), artistName = _stmt.getText(2), artistId = _stmt.getLong(3),
          albumArtist = text(4), albumName = _stmt.getText(5), albumId = _stmt.getLong(6), contentUriString = _stmt.getText(7),
          albumArtUriString = text(8), duration = _stmt.getLong(9), genre = text(10), filePath = _stmt.getText(11),
          parentDirectoryPath = _stmt.getText(12), isFavorite = _stmt.getLong(13) != 0L, lyrics = text(14),
          trackNumber = _stmt.getLong(15).toInt(), discNumber = int(16), year = _stmt.getLong(17).toInt(),
          dateAdded = _stmt.getLong(18), mimeType = text(19), bitrate = int(20), sampleRate = int(21),
          telegramChatId = if (_stmt.isNull(22)) null else _stmt.getLong(22), telegramFileId = int(23),
          artistsJson = text(24), sourceType = _stmt.getLong(25).toInt(),
        ))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes the songs whose id is [inClause] followed by one placeholder per value, with their
   * artist links.
   */
  private fun deleteSongs(_connection: SQLiteConnection, inClause: String, values: List<Long>) {
    // Returning on an empty list avoids building an "IN ()" statement with nothing to bind.
    if (values.isEmpty()) return
    // The cross refs go first. With the subquery prefix, the subquery reads songs, so deleting
    // songs first would leave their artist links behind.
    for (_table: String in arrayOf("song_artist_cross_ref WHERE song_id", "songs WHERE id")) {
      val _stringBuilder: StringBuilder = StringBuilder("DELETE FROM $_table $inClause")
      // Only the plain "IN (" prefix gets placeholders: values [3, 7] give "DELETE FROM songs
      // WHERE id IN (?,?)". A subquery prefix already carries its own ?, which receives values[0].
      if (inClause == "IN (") appendPlaceholders(_stringBuilder, values.size)
      _stringBuilder.append(")")
      val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
      try {
        // SQLite placeholders start at 1, so value i is bound to position i + 1.
        values.forEachIndexed { _index, _item -> _stmt.bindLong(_index + 1, _item) }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all playlists ordered by name.
   */
  public override suspend fun getPlaylists(): List<PlaylistEntity3> = performSuspending(__db, true, false) { _connection ->
    readPlaylists(_connection, null)
  }

  /**
   * With an id, readPlaylists filters on the primary key, so firstOrNull yields that playlist or
   * null.
   */
  public override suspend fun getPlaylist(id: String): PlaylistEntity3? = performSuspending(__db, true, false) { _connection ->
    readPlaylists(_connection, id).firstOrNull()
  }

  /**
   * Returns the song ids in stored sort_order.
   */
  public override suspend fun getPlaylistSongIds(playlistId: String): List<String> = performSuspending(__db, true, false) { _connection ->
    readPlaylistSongIds(_connection, playlistId)
  }

  public override suspend fun insertPlaylist(playlist: PlaylistEntity3, songIds: List<String>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistEntity.insert(_connection, playlist)
    // Deduplicating keeps PRIMARY KEY(playlist_id, song_id) intact, and positions are counted
    // after it: ["a", "b", "a"] is stored as a at 0 and b at 1.
    __insertAdapterOfIndexedTrack.insert(_connection, songIds.distinct().mapIndexed { _index, _songId -> IndexedTrack(playlist.playlistId, _songId, _index) })
  }

  public override suspend fun addSongs(playlistId: String, songIds: List<String>, lastModified: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _current: List<String> = readPlaylistSongIds(_connection, playlistId)
    // Existing songs keep their order and new ones are appended: current [a, b] plus [b, c] gives
    // [a, b, c] at positions 0, 1 and 2.
    writeSongs(_connection, playlistId, (_current + songIds).distinct(), lastModified)
  }

  /**
   * Replaces the whole list; for a duplicated id, its first occurrence sets the position.
   */
  public override suspend fun setSongs(playlistId: String, songIds: List<String>, lastModified: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    writeSongs(_connection, playlistId, songIds.distinct(), lastModified)
  }

  /**
   * Leaves a gap in sort_order (for example 0 and 2). Reads order by sort_order, so the sequence
   * still holds, and the next writeSongs renumbers the rows from 0.
   */
  public override suspend fun removeSong(playlistId: String, songId: String, lastModified: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM playlist_songs WHERE playlist_id = ? AND song_id = ?", playlistId, songId)
    execute(_connection, "UPDATE playlists SET last_modified = ? WHERE id = ?", lastModified, playlistId)
  }

  public override suspend fun renamePlaylist(playlistId: String, name: String, lastModified: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    execute(_connection, "UPDATE playlists SET name = ?, last_modified = ? WHERE id = ?", name, lastModified, playlistId)
  }

  /**
   * Both deletes run in one transaction, so the playlist's song rows and the playlist itself go
   * together.
   */
  public override suspend fun deletePlaylist(playlistId: String): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM playlist_songs WHERE playlist_id = ?", playlistId)
    execute(_connection, "DELETE FROM playlists WHERE id = ?", playlistId)
  }

  /**
   * Removes the song id from every playlist and drops its engagement. The songs table and the
   * playlists' last_modified are left unchanged.
   */
  public override suspend fun purgeSong(songId: String): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM playlist_songs WHERE song_id = ?", songId)
    execute(_connection, "DELETE FROM song_engagements WHERE song_id = ?", songId)
  }

  /**
   * Resets the album's year and its songs' year to 0, and sets the songs' genre to NULL.
   */
  public override suspend fun clearAlbumMetadata(albumId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "UPDATE albums SET year = 0 WHERE id = ?", albumId)
    execute(_connection, "UPDATE songs SET genre = NULL, year = 0 WHERE album_id = ?", albumId)
  }

  public override suspend fun replaceAlbumMetadata(albumId: Long, title: String, year: Int, genre: String, artist: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    execute(_connection, "UPDATE albums SET title = ?, year = ?, album_artist = ? WHERE id = ?", title, year.toLong(), artist, albumId)
    execute(_connection, "UPDATE songs SET album_name = ?, year = ?, genre = ?, album_artist = ? WHERE album_id = ?", title, year.toLong(), genre, artist, albumId)
  }

  /**
   * Cross refs go first, since their subquery finds the album's songs and would find none once the
   * songs are deleted; the album row goes last.
   */
  public override suspend fun deleteAlbum(albumId: Long): Unit = performSuspending(__db, false, true) { _connection ->
    execute(_connection, "DELETE FROM song_artist_cross_ref WHERE song_id IN (SELECT id FROM songs WHERE album_id = ?)", albumId)
    execute(_connection, "DELETE FROM songs WHERE album_id = ?", albumId)
    execute(_connection, "DELETE FROM albums WHERE id = ?", albumId)
  }

  /**
   * Callers deduplicate the ids first. Deleting and then re-inserting renumbers the positions to
   * 0..n-1 and closes any gaps left by removeSong.
   */
  private fun writeSongs(_connection: SQLiteConnection, playlistId: String, songIds: List<String>, lastModified: Long) {
    execute(_connection, "DELETE FROM playlist_songs WHERE playlist_id = ?", playlistId)
    __insertAdapterOfIndexedTrack.insert(_connection, songIds.mapIndexed { _index, _songId -> IndexedTrack(playlistId, _songId, _index) })
    execute(_connection, "UPDATE playlists SET last_modified = ? WHERE id = ?", lastModified, playlistId)
  }

  /**
   * With no id, every playlist is returned ordered by name; with an id, only the matching row is
   * returned.
   */
  private fun readPlaylists(_connection: SQLiteConnection, id: String?): List<PlaylistEntity3> {
    val _stmt: SQLiteStatement = _connection.prepare("SELECT id, name, created_at, last_modified, is_ai_generated, is_queue_generated, cover_image_uri, cover_color_argb, cover_icon_name, cover_shape_type, cover_shape_detail_1, cover_shape_detail_2, cover_shape_detail_3, cover_shape_detail_4, source FROM playlists" + (if (id != null) " WHERE id = ?" else " ORDER BY name"))
    try {
      if (id != null) _stmt.bindText(1, id)
      val _result: MutableList<PlaylistEntity3> = mutableListOf()
      while (_stmt.step()) {
        fun text(i: Int): String? = if (_stmt.isNull(i)) null else _stmt.getText(i)
        // The cover_shape_detail columns are REAL: they are read as Double and narrowed to Float,
        // and NULL stays null.
        fun float(i: Int): Float? = if (_stmt.isNull(i)) null else _stmt.getDouble(i).toFloat()
        _result.add(PlaylistEntity3(
          _stmt.getText(0), _stmt.getText(1), _stmt.getLong(2), _stmt.getLong(3), _stmt.getLong(4) != 0L, _stmt.getLong(5) != 0L,
          text(6), if (_stmt.isNull(7)) null else _stmt.getLong(7).toInt(), text(8), text(9),
          float(10), float(11), float(12), float(13), _stmt.getText(14),
        ))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private fun readPlaylistSongIds(_connection: SQLiteConnection, playlistId: String): List<String> {
    // Returns an empty list when the playlist has no rows or does not exist.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT song_id FROM playlist_songs WHERE playlist_id = ? ORDER BY sort_order")
    try {
      _stmt.bindText(1, playlistId)
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        _result.add(_stmt.getText(0))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /** Runs [sql] with [args] (text or whole numbers) bound to its placeholders in order. */
  private fun execute(_connection: SQLiteConnection, sql: String, vararg args: Any) {
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    try {
      // Only Long values are bound as integers; an Int, a Boolean or any other value goes through
      // toString and is bound as text. This is why callers pass 1L or 0L for flags and convert
      // years with toLong.
      args.forEachIndexed { _index, _arg -> if (_arg is Long) _stmt.bindLong(_index + 1, _arg) else _stmt.bindText(_index + 1, _arg.toString()) }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /** songs.source_type of the songs that come from a Navidrome server. */
    private const val NAVIDROME_SOURCE_TYPE: Long = 5

    @JvmStatic
    public fun getRoomDatabase(dao: MusicDatabase): RoomDatabase = dao.__db
  }
}
