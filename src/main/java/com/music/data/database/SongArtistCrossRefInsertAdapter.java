/*
 * Inserts song-to-artist link rows for Room, binding the song id, artist id and primary flag into
 * an insert that skips a row, rather than failing, on a constraint conflict.
 */
package com.music.data.database;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.SongArtistCrossRef;

public final class SongArtistCrossRefInsertAdapter extends EntityInsertAdapter {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `song_artist_cross_ref` (`song_id`,`artist_id`,`is_primary`) VALUES (?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (SongArtistCrossRef) o);
    }

    public void bindEntity(SQLiteStatement sQLiteStatement, SongArtistCrossRef albumArtistCrossRef) {
        sQLiteStatement.bindLong(1, albumArtistCrossRef.getSongId());
        sQLiteStatement.bindLong(2, albumArtistCrossRef.getArtistId());
        // The primary flag is stored as 1 for true and 0 for false.
        sQLiteStatement.bindLong(3, albumArtistCrossRef.isPrimary() ? 1 : 0);
    }
}
