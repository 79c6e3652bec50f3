/*
 * Writes one favorites row per entity, replacing any row that conflicts on a unique key; bind
 * fills the three placeholders in column-list order.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritesInsertAdapter extends EntityInsertAdapter<FavoritesEntity> {
  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `favorites` (`songId`,`isFavorite`,`timestamp`) VALUES (?,?,?)";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final FavoritesEntity entity) {
    statement.bindLong(1, entity.getSongId());
    // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
    final int _tmp = entity.isFavorite() ? 1 : 0;
    statement.bindLong(2, _tmp);
    statement.bindLong(3, entity.getTimestamp());
  }
}
