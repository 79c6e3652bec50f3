/*
 * Stores playlist transition rules in transition_rules and reads them back as
 * TransitionRuleEntity. Writes replace the whole table at once. Reads either take a one-off
 * snapshot or return Flows that Room re-runs whenever the table changes. Every query hands its
 * statement to readRules, which maps rows by column name and closes the statement.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import unnamed.AudioTransitionDao
import unnamed.TransitionCurve
import unnamed.TransitionMode
import unnamed.TransitionSettings

public class AudioTransitionDaoImpl(
  __db: RoomDatabase,
) : AudioTransitionDao {
  private val __db: RoomDatabase = __db

  /**
   * Read-only and outside a transaction; rows come back in whatever order SQLite returns, since
   * there is no ORDER BY.
   */
  public override suspend fun getAllRulesSnapshot(): List<TransitionRuleEntity> = performSuspending(__db, true, false) { _connection ->
    readRules(_connection.prepare("SELECT * FROM transition_rules"))
  }

  /**
   * The true third argument runs this in one transaction, so the delete and every insert commit
   * together; an empty list just empties the table.
   */
  public override suspend fun replaceAll(rules: List<TransitionRuleEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    _connection.prepare("DELETE FROM transition_rules").use { it.step() }
    for (rule in rules) {
      // An id of 0 is bound as NULL so SQLite assigns a new row id.
      _connection.prepare("INSERT INTO `transition_rules` (`id`,`playlistId`,`fromTrackId`,`toTrackId`,`mode`,`durationMs`,`curveIn`,`curveOut`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)").use { _stmt ->
        _stmt.bindLong(1, rule.id)
        _stmt.bindText(2, rule.playlistId)
        // A null track id is stored as NULL; a rule with both ends NULL is what
        // observePlaylistDefault finds.
        rule.fromTrackId?.let { _stmt.bindText(3, it) } ?: _stmt.bindNull(3)
        rule.toTrackId?.let { _stmt.bindText(4, it) } ?: _stmt.bindNull(4)
        // Enums are stored by name and read back with valueOf, so renaming a constant makes
        // existing rows throw on read.
        _stmt.bindText(5, rule.settings.mode.name)
        _stmt.bindLong(6, rule.settings.durationMs.toLong())
        _stmt.bindText(7, rule.settings.curveIn.name)
        _stmt.bindText(8, rule.settings.curveOut.name)
        _stmt.step()
      }
    }
  }

  public override fun observeRule(playlistId: String, fromTrackId: String, toTrackId: String): Flow<TransitionRuleEntity?> =
    createFlow(__db, false, arrayOf("transition_rules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM transition_rules WHERE playlistId = ? AND fromTrackId = ? AND toTrackId = ? LIMIT 1")
      _stmt.bindText(1, playlistId)
      _stmt.bindText(2, fromTrackId)
      _stmt.bindText(3, toTrackId)
      readRules(_stmt).firstOrNull()
    }

  public override fun observePlaylistDefault(playlistId: String): Flow<TransitionRuleEntity?> =
    createFlow(__db, false, arrayOf("transition_rules")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM transition_rules WHERE playlistId = ? AND fromTrackId IS NULL AND toTrackId IS NULL LIMIT 1")
      _stmt.bindText(1, playlistId)
      readRules(_stmt).firstOrNull()
    }

  /**
   * Takes ownership of the statement: it steps it to the end and always closes it, so callers must
   * not reuse it.
   */
  private fun readRules(_stmt: SQLiteStatement): List<TransitionRuleEntity> {
    try {
      val _id: Int = getColumnIndexOrThrow(_stmt, "id")
      val _playlistId: Int = getColumnIndexOrThrow(_stmt, "playlistId")
      val _from: Int = getColumnIndexOrThrow(_stmt, "fromTrackId")
      val _to: Int = getColumnIndexOrThrow(_stmt, "toTrackId")
      val _mode: Int = getColumnIndexOrThrow(_stmt, "mode")
      val _duration: Int = getColumnIndexOrThrow(_stmt, "durationMs")
      val _curveIn: Int = getColumnIndexOrThrow(_stmt, "curveIn")
      val _curveOut: Int = getColumnIndexOrThrow(_stmt, "curveOut")
      val _result: MutableList<TransitionRuleEntity> = mutableListOf()
      while (_stmt.step()) {
        // durationMs is read as a long and narrowed with toInt, mirroring how replaceAll widened
        // it.
        val _settings = TransitionSettings(TransitionMode.valueOf(_stmt.getText(_mode)), _stmt.getLong(_duration).toInt(),
          TransitionCurve.valueOf(_stmt.getText(_curveIn)), TransitionCurve.valueOf(_stmt.getText(_curveOut)))
        _result.add(TransitionRuleEntity(_stmt.getLong(_id), _stmt.getText(_playlistId),
          if (_stmt.isNull(_from)) null else _stmt.getText(_from), if (_stmt.isNull(_to)) null else _stmt.getText(_to), _settings))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
