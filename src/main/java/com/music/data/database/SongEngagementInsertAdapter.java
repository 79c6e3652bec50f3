/*
 * Saves a song's play statistics: play count, total play duration and last played time. A row that
 * conflicts on a unique key is replaced, so each write sets the full values rather than adding to
 * the stored ones.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SongEngagementInsertAdapter extends EntityInsertAdapter<SongEngagementEntity> {
  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `song_engagements` (`song_id`,`play_count`,`total_play_duration_ms`,`last_played_timestamp`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final SongEngagementEntity entity) {
    // The song id is bound as text here, while the favorites and lyrics adapters bind their songId
    // as a long.
    statement.bindText(1, entity.getSongId());
    statement.bindLong(2, entity.getPlayCount());
    statement.bindLong(3, entity.getTotalPlayDurationMs());
    statement.bindLong(4, entity.getLastPlayedTimestamp());
  }
}
