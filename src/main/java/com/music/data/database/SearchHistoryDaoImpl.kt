/*
 * Room DAO for search_history. Inserts are delegated to SearchHistoryInsertAdapter. Both reads
 * share readEntries, which maps the id, query and timestamp columns and closes the statement. Each
 * delete runs a single prepared statement that is closed in finally. Every call runs in its own
 * performSuspending block, and the writes run inside a transaction.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import unnamed.SearchHistoryDao

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class SearchHistoryDaoImpl(
  __db: RoomDatabase,
) : SearchHistoryDao {
  private val __db: RoomDatabase = __db

  /**
   * Created once per DAO. The SQL it runs is defined in SearchHistoryInsertAdapter.
   */
  private val __insertAdapterOfSearchHistoryEntity: SearchHistoryInsertAdapter = SearchHistoryInsertAdapter()

  public override suspend fun insertAll(items: List<SearchHistoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSearchHistoryEntity.insert(_connection, items)
  }

  public override suspend fun getAll(): List<SearchHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    readEntries(_connection.prepare("SELECT * FROM search_history ORDER BY timestamp DESC"))
  }

  /**
   * limit fills the LIMIT parameter: 10 returns the ten newest rows, and SQLite treats a negative
   * limit as having no upper bound.
   */
  public override suspend fun getRecent(limit: Int): List<SearchHistoryEntity> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM search_history ORDER BY timestamp DESC LIMIT ?")
    _stmt.bindLong(1, limit.toLong())
    // readEntries closes the statement after it has read the rows.
    readEntries(_stmt)
  }

  /**
   * Deletes every row whose query matches exactly. Matching zero rows is not an error.
   */
  public override suspend fun deleteByQuery(query: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM search_history WHERE query = ?")
    try {
      _stmt.bindText(1, query)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM search_history")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Looks each column up by name, and getColumnIndexOrThrow throws if one is missing. It then
   * steps through all rows in query order and closes the statement in finally, whether or not
   * reading fails.
   */
  private fun readEntries(_stmt: SQLiteStatement): List<SearchHistoryEntity> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfQuery: Int = getColumnIndexOrThrow(_stmt, "query")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: MutableList<SearchHistoryEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(SearchHistoryEntity(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfQuery), _stmt.getLong(_columnIndexOfTimestamp)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
