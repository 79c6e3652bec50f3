/*
 * Reads and writes lyrics through Room. Inserts go through LyricsInsertAdapter, and deleteList
 * goes through the DELETE adapter keyed by songId. The remaining queries run raw SQL on
 * lyrics_cache keyed by trackId. query and read share the row mapping for snapshots and the Flow,
 * while execute runs single-statement writes.
 */
package com.music.data.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import unnamed.LyricsDao

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class LyricsDaoImpl(
  __db: RoomDatabase,
) : LyricsDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfLyricsEntity: LyricsInsertAdapter = LyricsInsertAdapter()

  /**
   * handleMultiple binds and runs this DELETE once per entity, matching on songId in the `lyrics`
   * table.
   */
  private val __deleteAdapterOfLyricsEntity: EntityDeleteOrUpdateAdapter<LyricsEntity> = object : EntityDeleteOrUpdateAdapter<LyricsEntity>() {
    protected override fun createQuery(): String = "DELETE FROM `lyrics` WHERE `songId` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: LyricsEntity) {
      statement.bindLong(1, entity.songId)
    }
  }

  public override suspend fun insert(lyrics: LyricsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLyricsEntity.insert(_connection, lyrics)
  }

  public override suspend fun insertList(lyricsList: List<LyricsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLyricsEntity.insert(_connection, lyricsList)
  }

  /**
   * read maps every matching row; only the first is kept.
   */
  public override suspend fun getByTrackId(trackId: Long): LyricsEntity? = query("SELECT * FROM lyrics_cache WHERE trackId = ?", trackId).firstOrNull()

  /**
   * Room re-runs this query and emits a new list whenever lyrics_cache changes.
   */
  public override fun lookup(trackId: Long): Flow<List<LyricsEntity>> = createFlow(__db, false, arrayOf("lyrics_cache")) { _connection ->
    read(_connection.prepare("SELECT * FROM lyrics_cache WHERE trackId = ?"), trackId)
  }

  public override suspend fun getAll(): List<LyricsEntity> = query("SELECT * FROM lyrics_cache", null)

  /**
   * The write transaction makes removal of the whole list commit together.
   */
  public override suspend fun deleteList(lyricsList: List<LyricsEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfLyricsEntity.handleMultiple(_connection, lyricsList)
    Unit
  }

  public override suspend fun deleteByTrackId(trackId: Long): Unit = execute("DELETE FROM lyrics_cache WHERE trackId = ?", trackId)

  public override suspend fun deleteAll(): Unit = execute("DELETE FROM lyrics_cache", null)

  /**
   * Runs the LyricsDao default replaceAll inside one transaction, so all of its database work
   * commits or rolls back as a unit.
   */
  public override suspend fun replaceAll(lyricsList: List<LyricsEntity>): Unit = performInTransactionSuspending(__db) {
    super.replaceAll(lyricsList)
  }

  /**
   * Read-only, without a transaction.
   */
  private suspend fun query(_sql: String, trackId: Long?): List<LyricsEntity> = performSuspending(__db, true, false) { _connection ->
    read(_connection.prepare(_sql), trackId)
  }

  /**
   * Binds trackId to the single placeholder only when it is non-null, so callers pass null for SQL
   * with no parameter; the statement is always closed.
   */
  private fun read(_stmt: SQLiteStatement, trackId: Long?): List<LyricsEntity> {
    try {
      if (trackId != null) _stmt.bindLong(1, trackId)
      val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_stmt, "songId")
      val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
      val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
      val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
      val _result: MutableList<LyricsEntity> = mutableListOf()
      while (_stmt.step()) {
        val _tmpSource: String? = if (_stmt.isNull(_columnIndexOfSource)) null else _stmt.getText(_columnIndexOfSource)
        // content is read as non-null text, isSynced as an integer where any nonzero value is
        // true, and a NULL source becomes null.
        _result.add(LyricsEntity(_stmt.getLong(_columnIndexOfSongId), _stmt.getText(_columnIndexOfContent), _stmt.getLong(_columnIndexOfIsSynced).toInt() != 0, _tmpSource))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Write counterpart of query: it runs one statement in a write transaction, with the same
   * optional trackId binding.
   */
  private suspend fun execute(_sql: String, trackId: Long?): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (trackId != null) _stmt.bindLong(1, trackId)
      _stmt.step()
      Unit
    } finally {
      _stmt.close()
    }
  }
}
