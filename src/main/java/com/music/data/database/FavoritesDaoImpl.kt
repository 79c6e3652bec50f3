/*
 * Keeps the favorites table and the songs table's is_favorite flag in step. Writes change both
 * tables inside one transaction. Reads go through read, which binds an optional song id, maps rows
 * by column name and closes the statement. getAll is a Flow that re-runs only when favorites
 * changes, not when songs does.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import unnamed.FavoriteDao

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class FavoritesDaoImpl(
  __db: RoomDatabase,
) : FavoriteDao {
  private val __db: RoomDatabase = __db

  private val __insertAdapterOfFavoritesEntity: FavoritesInsertAdapter = FavoritesInsertAdapter()

  public override suspend fun insert(entity: FavoritesEntity): Unit = insertAll(listOf(entity))

  /** Stores the favourites and likes their songs, which the liked list reads from the songs table. */
  public override suspend fun insertAll(list: List<FavoritesEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFavoritesEntity.insert(_connection, list)
    // A songId with no matching songs row updates nothing and raises no error; an entity with
    // isFavorite false clears the flag.
    for (_entity in list) _connection.prepare("UPDATE songs SET is_favorite = ? WHERE id = ?").use { _stmt ->
      _stmt.bindLong(1, if (_entity.isFavorite) 1L else 0L)
      _stmt.bindLong(2, _entity.songId)
      _stmt.step()
    }
  }

  /**
   * Newest first by timestamp.
   */
  public override suspend fun getAllDirect(): List<FavoritesEntity> = performSuspending(__db, true, false) { read(it, "SELECT * FROM favorites ORDER BY timestamp DESC", null) }

  /**
   * Looks up by songId, not by a separate row id.
   */
  public override suspend fun getById(id: Long): FavoritesEntity? = performSuspending(__db, true, false) { read(it, "SELECT * FROM favorites WHERE songId = ?", id).firstOrNull() }

  public override fun getAll(): Flow<List<FavoritesEntity>> = createFlow(__db, false, arrayOf("favorites")) { read(it, "SELECT * FROM favorites ORDER BY timestamp DESC", null) }

  public override suspend fun count(): Int = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM favorites")
    try {
      // COUNT(*) always yields one row, so the 0 branch only covers a step that returns no row.
      if (_stmt.step()) _stmt.getLong(0).toInt() else 0
    } finally {
      _stmt.close()
    }
  }

  /**
   * Discards the Boolean returned by deleteById.
   */
  public override suspend fun delete(id: Long) { deleteById(id) }

  /**
   * Order matters here. changes() reports the most recent statement, so the DELETE must run last.
   * The result is true only when a favourite row for that song was removed, even if the songs
   * update matched.
   */
  public override suspend fun deleteById(id: Long): Boolean = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE songs SET is_favorite = 0 WHERE id = ?").use { _stmt -> _stmt.bindLong(1, id); _stmt.step() }
    _connection.prepare("DELETE FROM favorites WHERE songId = ?").use { _stmt -> _stmt.bindLong(1, id); _stmt.step() }
    _connection.prepare("SELECT changes()").use { _stmt -> _stmt.step() && _stmt.getLong(0) > 0 }
  }

  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("UPDATE songs SET is_favorite = 0 WHERE id IN (SELECT songId FROM favorites)").use { _stmt -> _stmt.step() }
    _connection.prepare("DELETE FROM favorites").use { _stmt -> _stmt.step() }
    Unit
  }

  /**
   * The statement has at most one placeholder, bound only when id is non-null; isFavorite is
   * stored as an integer and any nonzero value reads as true.
   */
  private fun read(_connection: SQLiteConnection, _sql: String, id: Long?): List<FavoritesEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (id != null) _stmt.bindLong(1, id)
      val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_stmt, "songId")
      val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
      val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
      val _result: MutableList<FavoritesEntity> = mutableListOf()
      while (_stmt.step()) {
        _result.add(FavoritesEntity(_stmt.getLong(_columnIndexOfSongId), _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0, _stmt.getLong(_columnIndexOfTimestamp)))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private suspend fun write(_sql: String, id: Long?): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      if (id != null) _stmt.bindLong(1, id)
      _stmt.step()
      Unit
    } finally {
      _stmt.close()
    }
  }
}
