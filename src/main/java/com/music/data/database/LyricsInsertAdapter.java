/*
 * Saves a song's lyrics, replacing any row that conflicts on a unique key, and binds the four
 * placeholders in the order the column list names them.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LyricsInsertAdapter extends EntityInsertAdapter<LyricsEntity> {
  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `lyrics` (`songId`,`content`,`isSynced`,`source`) VALUES (?,?,?,?)";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final LyricsEntity entity) {
    statement.bindLong(1, entity.getSongId());
    statement.bindText(2, entity.getContent());
    // The synced flag is stored as 1 or 0, since SQLite has no boolean type.
    final int _tmp = entity.isSynced() ? 1 : 0;
    statement.bindLong(3, _tmp);
    final String _tmpSource = entity.getSource();
    // A missing source is stored as SQL NULL rather than as text; content is bound with no such
    // check.
    if (_tmpSource == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, _tmpSource);
    }
  }
}
