/*
 * Supplies pages of artist entities to Room's limit/offset paging. The superclass builds each
 * paged query from the raw query and RoomDatabase. convertRows passes that query to the static
 * readRows on a read-only connection, and readRows maps each row to an artist entity by fixed
 * column position. The stored MusicDatabase is the only state.
 */
package com.music.data.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.ArtistEntity;

public final class ArtistPagingSource extends LimitOffsetPagingSource {
    /**
     * Read by convertRows to reach the Room database on each page load.
     */
    public final MusicDatabase musicDatabase;

    public ArtistPagingSource(RoomRawQuery roomRawQuery, MusicDatabase musicDatabase, RoomDatabase roomDatabase, String[] strArr) {
        super(roomRawQuery, roomDatabase, strArr);
        this.musicDatabase = musicDatabase;
    }

    // Runs the paged query and maps every row to an artist entity by column position.
    public static List readRows(RoomRawQuery roomRawQuery, SQLiteConnection connection) {
        String str;
        // Arguments are bound before stepping, and the finally closes the statement even if
        // reading a row throws.
        SQLiteStatement prepare = connection.prepare(roomRawQuery.getSql());
        roomRawQuery.getBindingFunction().invoke(prepare);
        try {
            ArrayList arrayList = new ArrayList();
            while (prepare.step()) {
                long j = prepare.getLong(0);
                String text = prepare.getText(1);
                // Positions are fixed: column 4 is read as an int and passed third, and columns 2
                // and 3 are read as nullable text and passed fourth and fifth, so the query must
                // list columns in this order.
                String str2 = prepare.isNull(2) ? null : prepare.getText(2);
                if (!prepare.isNull(3)) {
                    str = prepare.getText(3);
                } else {
                    str = null;
                }
                arrayList.add(new ArtistEntity(j, text, (int) prepare.getLong(4), str2, str));
            }
            return arrayList;
        } finally {
            prepare.close();
        }
    }

    @Override
    public Object convertRows(RoomRawQuery roomRawQuery, int i, Continuation continuation) {
        return DBUtil.performSuspending(MusicDatabase.getRoomDatabase(this.musicDatabase), true, false,
                connection -> readRows(roomRawQuery, connection), continuation);
    }
}
