/*
 * Links a song to a playlist with a sort order. Writing a pair that conflicts on a unique key
 * replaces the old row instead of failing.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.IndexedTrack;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistSongInsertAdapter extends EntityInsertAdapter<IndexedTrack> {
  @Override
  public String createQuery() {
    return "INSERT OR REPLACE INTO `playlist_songs` (`playlist_id`,`song_id`,`sort_order`) VALUES (?,?,?)";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final IndexedTrack entity) {
    statement.bindText(1, entity.getPlaylistId());
    statement.bindText(2, entity.getSongId());
    statement.bindLong(3, entity.getSortOrder());
  }
}
