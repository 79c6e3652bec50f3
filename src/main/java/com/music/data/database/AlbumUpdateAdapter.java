/*
 * Updates an existing album row from an album entity for Room. createQuery sets all nine columns
 * on the row whose id matches, aborting the statement on a constraint conflict. bind fills the
 * nine SET values and then the id used in the WHERE clause.
 */
package com.music.data.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.AlbumEntity;

public final class AlbumUpdateAdapter extends EntityDeleteOrUpdateAdapter {
    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `albums` SET `id` = ?,`title` = ?,`artist_name` = ?,`artist_id` = ?,`album_art_uri_string` = ?,`song_count` = ?,`date_added` = ?,`year` = ?,`album_artist` = ? WHERE `id` = ?";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (AlbumEntity) o);
    }

    /**
     * Indexes 1 to 9 follow the SET list, and index 10 repeats the entity id for WHERE, so a row
     * is matched by the entity's own id and an id with no row updates nothing.
     */
    public void bindEntity(SQLiteStatement sQLiteStatement, AlbumEntity albumEntity) {
        sQLiteStatement.bindLong(1, albumEntity.getId());
        sQLiteStatement.bindText(2, albumEntity.getTitle());
        sQLiteStatement.bindText(3, albumEntity.getArtistName());
        sQLiteStatement.bindLong(4, albumEntity.getArtistId());
        // The two nullable strings are bound as SQL NULL when absent; the counts and year are
        // widened from int to long.
        String albumArtUri = albumEntity.getAlbumArtUriString();
        if (albumArtUri == null) {
            sQLiteStatement.bindNull(5);
        } else {
            sQLiteStatement.bindText(5, albumArtUri);
        }
        sQLiteStatement.bindLong(6, (long) albumEntity.getSongCount());
        sQLiteStatement.bindLong(7, albumEntity.getDateAdded());
        sQLiteStatement.bindLong(8, (long) albumEntity.getYear());
        String albumArtist = albumEntity.getAlbumArtist();
        if (albumArtist == null) {
            sQLiteStatement.bindNull(9);
        } else {
            sQLiteStatement.bindText(9, albumArtist);
        }
        sQLiteStatement.bindLong(10, albumEntity.getId());
    }
}
