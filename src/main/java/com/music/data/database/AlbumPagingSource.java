/*
 * Supplies pages of album entities to Room's limit/offset paging. The superclass builds each paged
 * query from the raw query and the given RoomDatabase. For each page, convertRows hands that query
 * to the static readRows, which runs it on a read-only connection and maps rows to album entities
 * by fixed column position. The only state is the stored MusicDatabase, used to reach the
 * database.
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

import unnamed.AlbumEntity;

public final class AlbumPagingSource extends LimitOffsetPagingSource {
    /**
     * Read by convertRows to find the Room database for every page load.
     */
    public final MusicDatabase musicDatabase;

    public AlbumPagingSource(RoomRawQuery roomRawQuery, MusicDatabase musicDatabase, RoomDatabase roomDatabase, String[] strArr) {
        super(roomRawQuery, roomDatabase, strArr);
        this.musicDatabase = musicDatabase;
    }

    // Runs the paged query and maps every row to an album entity by column position.
    public static List readRows(RoomRawQuery roomRawQuery, SQLiteConnection connection) {
        String str;
        // The statement is prepared and its arguments bound from the raw query's binding function
        // before any step; the finally then closes it whether mapping ends normally or throws.
        SQLiteStatement prepare = connection.prepare(roomRawQuery.getSql());
        roomRawQuery.getBindingFunction().invoke(prepare);
        try {
            ArrayList arrayList = new ArrayList();
            while (prepare.step()) {
                long j = prepare.getLong(0);
                String text = prepare.getText(1);
                String text2 = prepare.getText(2);
                long j2 = prepare.getLong(3);
                // Columns are read by fixed index, so the select list must return them in this
                // order: column 4 becomes the last constructor argument and column 5 the fifth,
                // while columns 6 and 8 are narrowed to int.
                String str2 = prepare.isNull(4) ? null : prepare.getText(4);
                if (!prepare.isNull(5)) {
                    str = prepare.getText(5);
                } else {
                    str = null;
                }
                arrayList.add(new AlbumEntity(j, text, text2, j2, str, (int) prepare.getLong(6), prepare.getLong(7), (int) prepare.getLong(8), str2));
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
