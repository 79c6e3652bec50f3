/*
 * Overwrites every column of an existing playlist row, finding the row by the entity's id. Fifteen
 * SET placeholders use the same order and null handling as the playlist insert. A sixteenth
 * placeholder supplies the WHERE id. If no row has that id, nothing changes.
 */
package com.music.data.database;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.PlaylistEntity3;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlaylistUpdateAdapter extends EntityDeleteOrUpdateAdapter<PlaylistEntity3> {
  @Override
  public String createQuery() {
    // OR ABORT makes a constraint violation fail this statement and undo its change, where the
    // insert's OR REPLACE would remove the conflicting row.
    return "UPDATE OR ABORT `playlists` SET `id` = ?,`name` = ?,`created_at` = ?,`last_modified` = ?,`is_ai_generated` = ?,`is_queue_generated` = ?,`cover_image_uri` = ?,`cover_color_argb` = ?,`cover_icon_name` = ?,`cover_shape_type` = ?,`cover_shape_detail_1` = ?,`cover_shape_detail_2` = ?,`cover_shape_detail_3` = ?,`cover_shape_detail_4` = ?,`source` = ? WHERE `id` = ?";
  }

  @Override
  public void bind(@NonNull final SQLiteStatement statement,
      @NonNull final PlaylistEntity3 entity) {
    // The same getPlaylistId value fills placeholder 1 and the WHERE placeholder 16, so the id is
    // set to itself and the key stays as it was.
    statement.bindText(1, entity.getPlaylistId());
    statement.bindText(2, entity.getPlaylistName());
    statement.bindLong(3, entity.getCreatedAt());
    statement.bindLong(4, entity.getLastModified());
    // Flags are stored as 1 or 0.
    final int _tmp = entity.isAiGenerated() ? 1 : 0;
    statement.bindLong(5, _tmp);
    final int _tmp_1 = entity.isQueueGenerated() ? 1 : 0;
    statement.bindLong(6, _tmp_1);
    final String _tmpCoverImageUri = entity.getCoverImageUri();
    if (_tmpCoverImageUri == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, _tmpCoverImageUri);
    }
    // A null colour becomes SQL NULL; otherwise the int is widened to a long, keeping its sign.
    final Integer _tmpCoverColorArgb = entity.getCoverColorArgb();
    if (_tmpCoverColorArgb == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, _tmpCoverColorArgb);
    }
    final String _tmpCoverIconName = entity.getCoverIconName();
    if (_tmpCoverIconName == null) {
      statement.bindNull(9);
    } else {
      statement.bindText(9, _tmpCoverIconName);
    }
    final String _tmpCoverShapeType = entity.getCoverShapeType();
    if (_tmpCoverShapeType == null) {
      statement.bindNull(10);
    } else {
      statement.bindText(10, _tmpCoverShapeType);
    }
    // Float details are widened to double, and a null detail becomes SQL NULL.
    final Float _tmpCoverShapeDetail1 = entity.getCoverShapeDetail1();
    if (_tmpCoverShapeDetail1 == null) {
      statement.bindNull(11);
    } else {
      statement.bindDouble(11, _tmpCoverShapeDetail1);
    }
    final Float _tmpCoverShapeDetail2 = entity.getCoverShapeDetail2();
    if (_tmpCoverShapeDetail2 == null) {
      statement.bindNull(12);
    } else {
      statement.bindDouble(12, _tmpCoverShapeDetail2);
    }
    final Float _tmpCoverShapeDetail3 = entity.getCoverShapeDetail3();
    if (_tmpCoverShapeDetail3 == null) {
      statement.bindNull(13);
    } else {
      statement.bindDouble(13, _tmpCoverShapeDetail3);
    }
    final Float _tmpCoverShapeDetail4 = entity.getCoverShapeDetail4();
    if (_tmpCoverShapeDetail4 == null) {
      statement.bindNull(14);
    } else {
      statement.bindDouble(14, _tmpCoverShapeDetail4);
    }
    statement.bindText(15, entity.getSource());
    // This value is for the WHERE clause. Left unbound, it would be NULL, and `id` = NULL matches
    // no row, so the update would quietly change nothing.
    statement.bindText(16, entity.getPlaylistId());
  }
}
