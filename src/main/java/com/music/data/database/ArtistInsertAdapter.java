/*
 * Inserts artist entities into the artists table for Room. It binds the id, name, track count and
 * two optional image strings into a five-placeholder insert that skips a row, instead of failing,
 * when it hits a constraint conflict.
 */
package com.music.data.database;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.ArtistEntity;

public final class ArtistInsertAdapter extends EntityInsertAdapter {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `artists` (`id`,`name`,`track_count`,`image_url`,`custom_image_uri`) VALUES (?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (ArtistEntity) o);
    }

    public void bindEntity(SQLiteStatement sQLiteStatement, ArtistEntity artistEntity) {
        sQLiteStatement.bindLong(1, artistEntity.getId());
        sQLiteStatement.bindText(2, artistEntity.getName());
        sQLiteStatement.bindLong(3, (long) artistEntity.getTrackCount());
        // The two image fields may be null and are then bound as SQL NULL; the track count is
        // widened from int to long for bindLong.
        String imageUrl = artistEntity.getImageUrl();
        if (imageUrl == null) {
            sQLiteStatement.bindNull(4);
        } else {
            sQLiteStatement.bindText(4, imageUrl);
        }
        String customImageUri = artistEntity.getCustomImageUri();
        if (customImageUri == null) {
            sQLiteStatement.bindNull(5);
        } else {
            sQLiteStatement.bindText(5, customImageUri);
        }
    }
}
