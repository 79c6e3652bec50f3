/*
 * Runs two aggregate queries over songs: one returns a row of counts and maxima mapped into
 * PlaybackStats, the other a per-mime_type tally.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import unnamed.FormatCount
import unnamed.PlaybackStats

/** Figures over the library's songs table for the performance report. */
public class LibraryStatsRepository(
  private val __db: RoomDatabase,
) {
  /** Hi-res is a sample rate above 48 kHz, ultra hi-res 176.4 kHz and up, likely expensive above 96 kHz. */
  public suspend fun clearAll(): PlaybackStats = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(CASE WHEN sample_rate > 48000 THEN 1 END), COUNT(CASE WHEN sample_rate >= 176400 THEN 1 END), COUNT(CASE WHEN sample_rate > 96000 THEN 1 END), MAX(bitrate), MAX(sample_rate), AVG(bitrate * duration / 8000) FROM songs")
    try {
      // An aggregate without GROUP BY always returns one row, even for an empty table, so the step
      // result is not checked; on an empty table the COUNTs are 0 and MAX and AVG are NULL.
      _stmt.step()
      // Maps NULL to null, e.g. MAX(bitrate) over an empty table.
      fun int(i: Int): Int? = if (_stmt.isNull(i)) null else _stmt.getLong(i).toInt()
      // Each COUNT(CASE ... END) counts only rows whose CASE gives 1, so NULL sample rates are
      // never counted. The average takes bitrate * duration / 8000 per row: 320000 and 180000 give
      // 7200000. Column 4 fills both sample-rate fields.
      PlaybackStats(
        hiResCount = _stmt.getLong(0).toInt(), ultraHiResCount = _stmt.getLong(1).toInt(),
        likelyExpensiveToDecodeCount = _stmt.getLong(2).toInt(), minChannels = null, maxChannels = null,
        minBitDepth = null, maxBitrate = int(3), maxSampleRate = int(4), maxPcmEncoding = null,
        estFileSizeAvgBytes = if (_stmt.isNull(5)) null else _stmt.getDouble(5).toLong(), maxSampleRateHz = int(4),
        maxPcmDepth = null,
      )
    } finally {
      _stmt.close()
    }
  }

  public suspend fun clearState(): List<FormatCount> = performSuspending(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT mime_type, COUNT(*) FROM songs GROUP BY mime_type")
    try {
      val _result: MutableList<FormatCount> = mutableListOf()
      while (_stmt.step()) {
        // Songs with a NULL mime_type form one group with a null format; the order of groups is
        // unspecified.
        _result.add(FormatCount(if (_stmt.isNull(0)) null else _stmt.getText(0), _stmt.getLong(1).toInt()))
      }
      _result
    } finally {
      _stmt.close()
    }
  }
}
