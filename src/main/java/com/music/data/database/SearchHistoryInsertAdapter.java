/*
 * Records a search query with its timestamp, and lets the database choose the id when the entity's
 * id is zero.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryInsertAdapter extends EntityInsertAdapter<SearchHistoryEntity> {
  @Override
  public String createQuery() {
    // nullif(?, 0) turns an id of 0 into NULL so the database can assign one; a nonzero id such as
    // 7 is written as given and replaces a conflicting row.
    return "INSERT OR REPLACE INTO `search_history` (`id`,`query`,`timestamp`) VALUES (nullif(?, 0),?,?)";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final SearchHistoryEntity entity) {
    statement.bindLong(1, entity.getId());
    statement.bindText(2, entity.getQuery());
    statement.bindLong(3, entity.getTimestamp());
  }
}
