/*
 * Updates an artist row from an artist entity for Room. createQuery sets all five columns where
 * the id matches and aborts the statement on a constraint conflict. bind fills those five values
 * and then the id for the WHERE clause.
 */
package com.music.data.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.ArtistEntity;

public final class ArtistUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `artists` SET `id` = ?,`name` = ?,`track_count` = ?,`image_url` = ?,`custom_image_uri` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (ArtistEntity) o);
    }

    /**
     * Index 6 repeats the entity id for WHERE, so the row is matched by its own id; the nullable
     * image strings bind as SQL NULL when absent.
     */
    public void bindEntity(SQLiteStatement sQLiteStatement, ArtistEntity artistEntity) {
        sQLiteStatement.bindLong(1, artistEntity.getId());
        sQLiteStatement.bindText(2, artistEntity.getName());
        sQLiteStatement.bindLong(3, (long) artistEntity.getTrackCount());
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
        sQLiteStatement.bindLong(6, artistEntity.getId());
    }
}
