/*
 * Writes album entities into the albums table for Room. createQuery supplies a nine-placeholder
 * insert that skips a row, rather than failing, when it hits a constraint conflict. bind casts
 * each object to an album entity and fills the placeholders in the order of the column list.
 */
package com.music.data.database;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.AlbumEntity;

public final class AlbumInsertAdapter extends EntityInsertAdapter {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `albums` (`id`,`title`,`artist_name`,`artist_id`,`album_art_uri_string`,`song_count`,`date_added`,`year`,`album_artist`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (AlbumEntity) o);
    }

    public void bindEntity(SQLiteStatement sQLiteStatement, AlbumEntity albumEntity) {
        // Indexes are 1-based and follow the column list in createQuery, so reordering either side
        // shifts every later value into the wrong column.
        sQLiteStatement.bindLong(1, albumEntity.getId());
        sQLiteStatement.bindText(2, albumEntity.getTitle());
        sQLiteStatement.bindText(3, albumEntity.getArtistName());
        sQLiteStatement.bindLong(4, albumEntity.getArtistId());
        String albumArtUri = albumEntity.getAlbumArtUriString();
        // Only the art URI and album artist are checked for null and bound as SQL NULL when
        // absent; the other fields are bound without a check.
        if (albumArtUri == null) {
            sQLiteStatement.bindNull(5);
        } else {
            sQLiteStatement.bindText(5, albumArtUri);
        }
        // The song count and year are int values widened to long for bindLong.
        sQLiteStatement.bindLong(6, (long) albumEntity.getSongCount());
        sQLiteStatement.bindLong(7, albumEntity.getDateAdded());
        sQLiteStatement.bindLong(8, (long) albumEntity.getYear());
        String albumArtist = albumEntity.getAlbumArtist();
        if (albumArtist == null) {
            sQLiteStatement.bindNull(9);
        } else {
            sQLiteStatement.bindText(9, albumArtist);
        }
    }
}
