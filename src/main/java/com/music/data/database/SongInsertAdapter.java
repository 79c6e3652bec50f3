/*
 * Writes song entities into the songs table for Room. createQuery lists all 26 columns with one
 * placeholder each, and conflicting rows are skipped rather than raising an error. bind casts the
 * object to a song entity, which throws ClassCastException for any other type. bindEntity then
 * binds each field at its 1-based index, turning null optional fields into SQL NULL and booleans
 * and boxed numbers into integers.
 */
package com.music.data.database;

import androidx.room.EntityInsertAdapter;
import androidx.sqlite.SQLiteStatement;

import unnamed.SongEntity;

public final class SongInsertAdapter extends EntityInsertAdapter {
    @Override
    public String createQuery() {
        return "INSERT OR IGNORE INTO `songs` (`id`,`title`,`artist_name`,`artist_id`,`album_artist`,`album_name`,`album_id`,`content_uri_string`,`album_art_uri_string`,`duration`,`genre`,`file_path`,`parent_directory_path`,`is_favorite`,`lyrics`,`track_number`,`disc_number`,`year`,`date_added`,`mime_type`,`bitrate`,`sample_rate`,`telegram_chat_id`,`telegram_file_id`,`artists_json`,`source_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SQLiteStatement sQLiteStatement, Object o) {
        bindEntity(sQLiteStatement, (SongEntity) o);
    }

    /**
     * Fills all 26 placeholders in createQuery's column order, so a column added to the query
     * needs its bind at the matching index, or every later value shifts.
     */
    public void bindEntity(SQLiteStatement sQLiteStatement, SongEntity songEntity) {
        int i;
        sQLiteStatement.bindLong(1, songEntity.getId());
        sQLiteStatement.bindText(2, songEntity.getTitle());
        sQLiteStatement.bindText(3, songEntity.getArtistName());
        sQLiteStatement.bindLong(4, songEntity.getArtistId());
        // Each nullable field is tested first and bound as SQL NULL when absent; title, artist and
        // album names, content URI and both paths have no test and are bound directly.
        String albumArtist = songEntity.getAlbumArtist();
        if (albumArtist == null) {
            sQLiteStatement.bindNull(5);
        } else {
            sQLiteStatement.bindText(5, albumArtist);
        }
        sQLiteStatement.bindText(6, songEntity.getAlbumName());
        sQLiteStatement.bindLong(7, songEntity.getAlbumId());
        sQLiteStatement.bindText(8, songEntity.getContentUriString());
        String albumArtUriString = songEntity.getAlbumArtUriString();
        if (albumArtUriString == null) {
            sQLiteStatement.bindNull(9);
        } else {
            sQLiteStatement.bindText(9, albumArtUriString);
        }
        sQLiteStatement.bindLong(10, songEntity.getDuration());
        String genre = songEntity.getGenre();
        if (genre == null) {
            sQLiteStatement.bindNull(11);
        } else {
            sQLiteStatement.bindText(11, genre);
        }
        sQLiteStatement.bindText(12, songEntity.getFilePath());
        sQLiteStatement.bindText(13, songEntity.getParentDirectoryPath());
        // The favorite flag is stored as 1 for true and 0 for false, the same encoding the paging
        // sources decode with a nonzero test.
        if (songEntity.isFavorite()) {
            i = 1;
        } else {
            i = 0;
        }
        sQLiteStatement.bindLong(14, (long) i);
        String lyrics = songEntity.getLyrics();
        if (lyrics == null) {
            sQLiteStatement.bindNull(15);
        } else {
            sQLiteStatement.bindText(15, lyrics);
        }
        sQLiteStatement.bindLong(16, (long) songEntity.getTrackNumber());
        // Boxed integers are unboxed only after the null check, since unboxing a null would throw
        // NullPointerException.
        Integer discNumber = songEntity.getDiscNumber();
        if (discNumber == null) {
            sQLiteStatement.bindNull(17);
        } else {
            sQLiteStatement.bindLong(17, (long) discNumber.intValue());
        }
        sQLiteStatement.bindLong(18, (long) songEntity.getYear());
        sQLiteStatement.bindLong(19, songEntity.getDateAdded());
        String mimeType = songEntity.getMimeType();
        if (mimeType == null) {
            sQLiteStatement.bindNull(20);
        } else {
            sQLiteStatement.bindText(20, mimeType);
        }
        Integer bitrate = songEntity.getBitrate();
        if (bitrate == null) {
            sQLiteStatement.bindNull(21);
        } else {
            sQLiteStatement.bindLong(21, (long) bitrate.intValue());
        }
        Integer sampleRate = songEntity.getSampleRate();
        if (sampleRate == null) {
            sQLiteStatement.bindNull(22);
        } else {
            sQLiteStatement.bindLong(22, (long) sampleRate.intValue());
        }
        // The chat id is a boxed Long bound as is, while the boxed Integer fields around it are
        // widened to long.
        Long telegramChatId = songEntity.getTelegramChatId();
        if (telegramChatId == null) {
            sQLiteStatement.bindNull(23);
        } else {
            sQLiteStatement.bindLong(23, telegramChatId.longValue());
        }
        Integer telegramFileId = songEntity.getTelegramFileId();
        if (telegramFileId == null) {
            sQLiteStatement.bindNull(24);
        } else {
            sQLiteStatement.bindLong(24, (long) telegramFileId.intValue());
        }
        String artistsJson = songEntity.getArtistsJson();
        if (artistsJson == null) {
            sQLiteStatement.bindNull(25);
        } else {
            sQLiteStatement.bindText(25, artistsJson);
        }
        // The source type is an int with no null case, widened to long.
        sQLiteStatement.bindLong(26, (long) songEntity.getSourceType());
    }
}
