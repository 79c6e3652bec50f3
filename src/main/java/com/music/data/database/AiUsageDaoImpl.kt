/*
 * Keeps per-call AI token usage rows in the `ai_usage` SQLite table through Room, implementing
 * DataSource. Writes run through performSuspending on a writable connection inside a transaction.
 * Single and list inserts share one insert adapter built in the init block, and the two delete
 * methods each prepare their own statement. Reads come in two forms. Flow queries are built with
 * createFlow and re-run whenever Room marks `ai_usage` invalidated, while suspend one-shot reads
 * use a read-only connection. Every query prepares its statement on the connection it is handed
 * and closes it in a finally block, so a throwing step still releases it.
 */
package com.music.`data`.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import unnamed.AiUsageEntity
import unnamed.DataSource

/**
 * Takes the RoomDatabase whose connections every method uses. Apart from that and the insert
 * adapter, the class keeps no state.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class AiUsageDaoImpl(
  __db: RoomDatabase,
) : DataSource {
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by update and save, so both write the same column list with the
   * same conflict rule.
   */
  private val __insertAdapterOfAiUsageEntity: EntityInsertAdapter<AiUsageEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfAiUsageEntity = object : EntityInsertAdapter<AiUsageEntity>() {
      // An id of 0 is bound as NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `ai_usage` (`id`,`timestamp`,`provider`,`model`,`promptType`,`promptTokens`,`outputTokens`,`thoughtTokens`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      // Bind positions follow the column order in createQuery. Position 1 passes through nullif,
      // so the entity's id must be 0 to get a generated row id.
      protected override fun bind(statement: SQLiteStatement, entity: AiUsageEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindText(3, entity.provider)
        statement.bindText(4, entity.model)
        statement.bindText(5, entity.promptType)
        // The three token counts are Int on the entity but are widened to Long, since SQLite
        // integer binding takes a Long.
        statement.bindLong(6, entity.promptTokens.toLong())
        statement.bindLong(7, entity.outputTokens.toLong())
        statement.bindLong(8, entity.thoughtTokens.toLong())
      }
    }
  }

  /**
   * Inserts one row in a write transaction. If a nonzero id already exists, OR ABORT fails the
   * statement, the transaction rolls back and the call throws.
   */
  public override suspend fun update(usage: AiUsageEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAiUsageEntity.insert(_connection, usage)
    }

  /**
   * The whole list goes in within one transaction, so a failing element also undoes the rows
   * inserted before it in the same call. An empty list writes nothing.
   */
  public override suspend fun save(usage: List<AiUsageEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfAiUsageEntity.insert(_connection, usage)
    }

  /**
   * Emits the total of outputTokens over all rows, and emits again whenever the table changes.
   */
  public override fun getPending(): Flow<Int?> {
    val _sql: String = "SELECT SUM(outputTokens) FROM ai_usage"
    return createFlow(__db, false, arrayOf("ai_usage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SUM with no GROUP BY always yields exactly one row, so the null branch below is only a
        // fallback.
        if (_stmt.step()) {
          val _result: Int?
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
          }
          _result
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape as getPending, but it totals thoughtTokens. An empty table emits null.
   */
  public override fun getCurrent(): Flow<Int?> {
    val _sql: String = "SELECT SUM(thoughtTokens) FROM ai_usage"
    return createFlow(__db, false, arrayOf("ai_usage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        if (_stmt.step()) {
          val _result: Int?
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
          }
          _result
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same shape again, totalling promptTokens. Rows with 100 and 250 emit 350.
   */
  public override fun getHistory(): Flow<Int?> {
    val _sql: String = "SELECT SUM(promptTokens) FROM ai_usage"
    return createFlow(__db, false, arrayOf("ai_usage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        if (_stmt.step()) {
          val _result: Int?
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getLong(0).toInt()
          }
          _result
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits at most limit rows, newest timestamp first. A limit of 0 gives an empty list, and in
   * SQLite a negative LIMIT places no bound.
   */
  public override fun getItem(limit: Int): Flow<List<AiUsageEntity>> {
    val _sql: String = "SELECT * FROM ai_usage ORDER BY timestamp DESC LIMIT ?"
    return createFlow(__db, false, arrayOf("ai_usage")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        // Columns are looked up by name once per run because SELECT * fixes no order.
        // getColumnIndexOrThrow throws if the table lacks one of them.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
        val _columnIndexOfPromptType: Int = getColumnIndexOrThrow(_stmt, "promptType")
        val _columnIndexOfPromptTokens: Int = getColumnIndexOrThrow(_stmt, "promptTokens")
        val _columnIndexOfOutputTokens: Int = getColumnIndexOrThrow(_stmt, "outputTokens")
        val _columnIndexOfThoughtTokens: Int = getColumnIndexOrThrow(_stmt, "thoughtTokens")
        val _result: MutableList<AiUsageEntity> = mutableListOf()
        // Each step yields one row. Rows that share a timestamp come back in no guaranteed order.
        while (_stmt.step()) {
          val _item: AiUsageEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpModel: String
          _tmpModel = _stmt.getText(_columnIndexOfModel)
          val _tmpPromptType: String
          _tmpPromptType = _stmt.getText(_columnIndexOfPromptType)
          val _tmpPromptTokens: Int
          // Token columns are read as Long and narrowed to Int to match the entity's fields.
          _tmpPromptTokens = _stmt.getLong(_columnIndexOfPromptTokens).toInt()
          val _tmpOutputTokens: Int
          _tmpOutputTokens = _stmt.getLong(_columnIndexOfOutputTokens).toInt()
          val _tmpThoughtTokens: Int
          _tmpThoughtTokens = _stmt.getLong(_columnIndexOfThoughtTokens).toInt()
          _item = AiUsageEntity(_tmpId,_tmpTimestamp,_tmpProvider,_tmpModel,_tmpPromptType,_tmpPromptTokens,_tmpOutputTokens,_tmpThoughtTokens)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in a write transaction. Open flows then re-run: the sums emit null and
   * getItem emits an empty list.
   */
  public override suspend fun fetchNext(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM ai_usage"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
    }

  /**
   * Returns a one-shot snapshot of all rows from a read-only connection with no transaction. There
   * is no ORDER BY, so the order is whatever SQLite returns.
   */
  public override suspend fun refresh(): List<AiUsageEntity> = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM ai_usage"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
          val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
          val _columnIndexOfModel: Int = getColumnIndexOrThrow(_stmt, "model")
          val _columnIndexOfPromptType: Int = getColumnIndexOrThrow(_stmt, "promptType")
          val _columnIndexOfPromptTokens: Int = getColumnIndexOrThrow(_stmt, "promptTokens")
          val _columnIndexOfOutputTokens: Int = getColumnIndexOrThrow(_stmt, "outputTokens")
          val _columnIndexOfThoughtTokens: Int = getColumnIndexOrThrow(_stmt, "thoughtTokens")
          val _result: MutableList<AiUsageEntity> = mutableListOf()
          while (_stmt.step()) {
            val _item: AiUsageEntity
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpTimestamp: Long
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
            val _tmpProvider: String
            _tmpProvider = _stmt.getText(_columnIndexOfProvider)
            val _tmpModel: String
            _tmpModel = _stmt.getText(_columnIndexOfModel)
            val _tmpPromptType: String
            _tmpPromptType = _stmt.getText(_columnIndexOfPromptType)
            val _tmpPromptTokens: Int
            _tmpPromptTokens = _stmt.getLong(_columnIndexOfPromptTokens).toInt()
            val _tmpOutputTokens: Int
            _tmpOutputTokens = _stmt.getLong(_columnIndexOfOutputTokens).toInt()
            val _tmpThoughtTokens: Int
            _tmpThoughtTokens = _stmt.getLong(_columnIndexOfThoughtTokens).toInt()
            _item = AiUsageEntity(_tmpId,_tmpTimestamp,_tmpProvider,_tmpModel,_tmpPromptType,_tmpPromptTokens,_tmpOutputTokens,_tmpThoughtTokens)
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
    }

  /**
   * Returns the current row count from a read-only connection and changes no data.
   */
  public override suspend fun clear(): Int = performSuspending(__db, true, false) { _connection ->
        val _sql: String = "SELECT COUNT(*) FROM ai_usage"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          val _result: Int
          // COUNT(*) always produces one row, so the 0 fallback below only guards a step that
          // yields nothing.
          if (_stmt.step()) {
            _result = _stmt.getLong(0).toInt()
          } else {
            _result = 0
          }
          _result
        } finally {
          _stmt.close()
        }
    }

  /**
   * Runs the same full-table DELETE as fetchNext, in its own write transaction.
   */
  public override suspend fun load(): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM ai_usage"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          _stmt.step()
        } finally {
          _stmt.close()
        }
    }

  public companion object {
    /**
     * Empty because every column maps straight to a Long, Int or String, so no type converter is
     * involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
