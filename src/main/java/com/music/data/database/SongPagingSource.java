/*
 * Supplies pages of song entities to Room's limit/offset paging. The superclass builds each paged
 * query from the raw query and the given RoomDatabase, and convertRows hands it to readRows on a
 * read-only connection outside a transaction. readRows resolves all 26 columns by name once, then
 * steps through the result and builds one song entity per row. SQL NULLs in the optional columns
 * become Java nulls. The stored MusicDatabase is the only state and locates the database for each
 * page.
 */
package com.music.data.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomRawQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.SongEntity;

public final class SongPagingSource extends LimitOffsetPagingSource {
    /**
     * Read by convertRows to reach the Room database for every page load.
     */
    public final MusicDatabase musicDatabase;

    /**
     * The field is set right after super(...); the superclass constructor does not read it.
     */
    public SongPagingSource(RoomRawQuery roomRawQuery, MusicDatabase musicDatabase, RoomDatabase roomDatabase, String[] strArr) {
        super(roomRawQuery, roomDatabase, strArr);
        this.musicDatabase = musicDatabase;
    }

    // Runs the paged query and maps every row to a song entity, looking columns up by name.
    public static List readRows(RoomRawQuery roomRawQuery, SQLiteConnection connection) {
        int i;
        boolean z;
        Long l;
        Integer num;
        Integer num2;
        Integer num3;
        // The statement is prepared and bound before the try; from then on the finally closes it
        // whether mapping finishes or throws.
        SQLiteStatement prepare = connection.prepare(roomRawQuery.getSql());
        roomRawQuery.getBindingFunction().invoke(prepare);
        try {
            // Indexes are resolved by name once per page, so the query may return columns in any
            // order, but getColumnIndexOrThrow throws if any of the 26 names is missing.
            int columnIndexOrThrow = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "id");
            int columnIndexOrThrow2 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "title");
            int columnIndexOrThrow3 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "artist_name");
            int columnIndexOrThrow4 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "artist_id");
            int columnIndexOrThrow5 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "album_artist");
            int columnIndexOrThrow6 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "album_name");
            int columnIndexOrThrow7 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "album_id");
            int columnIndexOrThrow8 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "content_uri_string");
            int columnIndexOrThrow9 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "album_art_uri_string");
            int columnIndexOrThrow10 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "duration");
            int columnIndexOrThrow11 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "genre");
            int columnIndexOrThrow12 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "file_path");
            int columnIndexOrThrow13 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "parent_directory_path");
            int columnIndexOrThrow14 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "is_favorite");
            int columnIndexOrThrow15 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "lyrics");
            int columnIndexOrThrow16 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "track_number");
            int columnIndexOrThrow17 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "disc_number");
            int columnIndexOrThrow18 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "year");
            int columnIndexOrThrow19 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "date_added");
            int columnIndexOrThrow20 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "mime_type");
            int columnIndexOrThrow21 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "bitrate");
            int columnIndexOrThrow22 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "sample_rate");
            int columnIndexOrThrow23 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "telegram_chat_id");
            int columnIndexOrThrow24 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "telegram_file_id");
            int columnIndexOrThrow25 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "artists_json");
            int columnIndexOrThrow26 = SQLiteStatementUtil.getColumnIndexOrThrow(prepare, "source_type");
            // An empty result leaves the list empty; rows are appended in the order the query
            // returns them.
            ArrayList arrayList = new ArrayList();
            while (prepare.step()) {
                // z2 starts true and turns false only when the telegram file id column is NULL,
                // which decides whether that value is boxed or left null.
                boolean z2 = true;
                long j = prepare.getLong(columnIndexOrThrow);
                String text = prepare.getText(columnIndexOrThrow2);
                String text2 = prepare.getText(columnIndexOrThrow3);
                long j2 = prepare.getLong(columnIndexOrThrow4);
                String str = null;
                // Optional text columns are tested with isNull first; title, names, content URI
                // and paths are read with getText and no test.
                String str2 = prepare.isNull(columnIndexOrThrow5) ? null : prepare.getText(columnIndexOrThrow5);
                String text3 = prepare.getText(columnIndexOrThrow6);
                long j3 = prepare.getLong(columnIndexOrThrow7);
                String text4 = prepare.getText(columnIndexOrThrow8);
                String str3 = prepare.isNull(columnIndexOrThrow9) ? null : prepare.getText(columnIndexOrThrow9);
                long j4 = prepare.getLong(columnIndexOrThrow10);
                String str4 = prepare.isNull(columnIndexOrThrow11) ? null : prepare.getText(columnIndexOrThrow11);
                String text5 = prepare.getText(columnIndexOrThrow12);
                String text6 = prepare.getText(columnIndexOrThrow13);
                // Any nonzero stored value counts as favorite, so 1, 2 or -1 all give true.
                if (((int) prepare.getLong(columnIndexOrThrow14)) != 0) {
                    z = true;
                } else {
                    z = false;
                }
                String text7 = prepare.isNull(columnIndexOrThrow15) ? null : prepare.getText(columnIndexOrThrow15);
                // Integer columns are narrowed with an int cast that keeps the low 32 bits: a
                // stored 3000000000 becomes -1294967296.
                int i2 = (int) prepare.getLong(columnIndexOrThrow16);
                // Both branches copy the year column index into i, so the year read below uses the
                // same index either way; only the disc number differs, null or boxed.
                if (prepare.isNull(columnIndexOrThrow17)) {
                    i = columnIndexOrThrow18;
                    num = null;
                } else {
                    i = columnIndexOrThrow18;
                    num = Integer.valueOf((int) prepare.getLong(columnIndexOrThrow17));
                }
                int i3 = (int) prepare.getLong(i);
                long j5 = prepare.getLong(columnIndexOrThrow19);
                String str5 = prepare.isNull(columnIndexOrThrow20) ? null : prepare.getText(columnIndexOrThrow20);
                // Bitrate and sample rate become boxed Integers, or null when their column is
                // NULL.
                if (prepare.isNull(columnIndexOrThrow21)) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf((int) prepare.getLong(columnIndexOrThrow21));
                }
                if (prepare.isNull(columnIndexOrThrow22)) {
                    num3 = null;
                } else {
                    num3 = Integer.valueOf((int) prepare.getLong(columnIndexOrThrow22));
                }
                // The telegram chat id stays a full long, boxed, with no int narrowing.
                if (prepare.isNull(columnIndexOrThrow23)) {
                    l = null;
                } else {
                    l = Long.valueOf(prepare.getLong(columnIndexOrThrow23));
                }
                if (prepare.isNull(columnIndexOrThrow24)) {
                    z2 = false;
                }
                // A NULL column, flagged through z2, gives null; otherwise the narrowed int is
                // boxed.
                Integer valueOf = z2 ? Integer.valueOf((int) prepare.getLong(columnIndexOrThrow24)) : null;
                if (!prepare.isNull(columnIndexOrThrow25)) {
                    str = prepare.getText(columnIndexOrThrow25);
                }
                // Constructor arguments follow the order of the column names resolved above;
                // source_type is read last as a narrowed int with no null test.
                arrayList.add(new SongEntity(j, text, text2, j2, str2, text3, j3, text4, str3, j4, str4, text5, text6, z, text7, i2, num, i3, j5, str5, num2, num3, l, valueOf, str, (int) prepare.getLong(columnIndexOrThrow26)));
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
