/*
 * Hand-written Room DAO for the QQ Music song and playlist tables. Each method runs its SQL on a
 * connection from performSuspending or createFlow, with the read-only and transaction flags set to
 * match the work. Writes go through execute, which binds arguments by their type and steps once.
 * Reads find columns by name, using a name-to-index map built for each statement. Rows are
 * upserted with INSERT OR REPLACE and deleted by id, and observePlaylistRows re-queries whenever
 * qqmusic_playlists is invalidated.
 */
package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.galtaria.mfbyy.data.model.Playlist
import kotlinx.coroutines.flow.Flow
import unnamed.QqMusicSongEntity

/** QqMusicDao's queries on PixelPlayDatabase (qqmusic_songs, qqmusic_playlists), as Room would generate them. */
@Suppress("RestrictedApi")
class QqMusicDaoImpl(private val db: RoomDatabase) : QqMusicDao() {
    /**
     * Runs as one write transaction, so a failure part-way through rolls back the whole batch. An
     * empty list executes nothing, and a song whose id already exists replaces the old row.
     */
    override suspend fun insertSongRows(songs: List<QqMusicSongEntity>) = performSuspending(db, false, true) { connection ->
        for (s in songs) {
            // bitrate is widened to Long because execute binds only Long values as integers; an
            // Int would fall through to bindText. A null bitrate binds NULL.
            execute(connection, "INSERT OR REPLACE INTO `qqmusic_songs` (`id`,`song_mid`,`playlist_id`,`title`,`artist`,`album`,`album_mid`,`duration`,`album_art_url`,`mime_type`,`bitrate`,`date_added`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                s.id, s.songMid, s.playlistId, s.title, s.artist, s.album, s.albumMid, s.duration, s.albumArtUrl, s.mimeType, s.bitrate?.toLong(), s.dateAdded)
        }
    }

    override suspend fun deleteSongRows(playlistId: Long) = performSuspending(db, false, true) {
        execute(it, "DELETE FROM qqmusic_songs WHERE playlist_id = ?", playlistId)
    }

    /**
     * Read-only and outside a transaction. Returns songs newest first by date_added.
     */
    override suspend fun getAllSongs(): List<QqMusicSongEntity> = performSuspending(db, true, false) { connection ->
        connection.prepare("SELECT * FROM qqmusic_songs ORDER BY date_added DESC").use { st ->
            val c = columns(st)
            buildList {
                // album_mid and album_art_url are read through text(), so a NULL becomes null. A
                // NULL bitrate also stays null; any other bitrate is narrowed from Long to Int.
                while (st.step()) add(QqMusicSongEntity(st.getText(c.getValue("id")), st.getText(c.getValue("song_mid")), st.getLong(c.getValue("playlist_id")),
                    st.getText(c.getValue("title")), st.getText(c.getValue("artist")), st.getText(c.getValue("album")), text(st, c.getValue("album_mid")),
                    st.getLong(c.getValue("duration")), text(st, c.getValue("album_art_url")), st.getText(c.getValue("mime_type")),
                    if (st.isNull(c.getValue("bitrate"))) null else st.getLong(c.getValue("bitrate")).toInt(), st.getLong(c.getValue("date_added"))))
            }
        }
    }

    override suspend fun insertPlaylistRow(playlist: Playlist) = performSuspending(db, false, true) {
        // songCount is widened to Long so that it binds as an integer rather than as text.
        execute(it, "INSERT OR REPLACE INTO `qqmusic_playlists` (`id`,`name`,`cover_url`,`song_count`,`create_time`) VALUES (?,?,?,?,?)",
            playlist.id, playlist.name, playlist.coverUrl, playlist.songCount.toLong(), playlist.createTime)
    }

    override suspend fun deletePlaylistRow(id: Long) = performSuspending(db, false, true) {
        execute(it, "DELETE FROM qqmusic_playlists WHERE id = ?", id)
    }

    /**
     * Emits the list sorted by name, then emits it again after each write that invalidates
     * qqmusic_playlists.
     */
    override fun observePlaylistRows(): Flow<List<Playlist>> =
        createFlow(db, false, arrayOf("qqmusic_playlists")) { readPlaylists(it, "SELECT * FROM qqmusic_playlists ORDER BY name ASC") }

    /**
     * Unlike the Flow, this query has no ORDER BY, so rows come back in whatever order SQLite
     * returns them.
     */
    override suspend fun getAllPlaylists(): List<Playlist> = performSuspending(db, true, false) { readPlaylists(it, "SELECT * FROM qqmusic_playlists") }

    private fun readPlaylists(connection: SQLiteConnection, sql: String): List<Playlist> = connection.prepare(sql).use { st ->
        val c = columns(st)
        buildList {
            while (st.step()) add(Playlist(st.getLong(c.getValue("id")), st.getText(c.getValue("name")), st.getText(c.getValue("cover_url")),
                st.getLong(c.getValue("song_count")).toInt(), st.getLong(c.getValue("create_time"))))
        }
    }

    /**
     * Maps each column name to its index. For example, columns id, name and cover_url give {id=0,
     * name=1, cover_url=2}. getValue throws NoSuchElementException for an absent name, and if two
     * columns share a name the later index wins.
     */
    private fun columns(st: SQLiteStatement): Map<String, Int> = (0 until st.getColumnCount()).associateBy { st.getColumnName(it) }

    private fun text(st: SQLiteStatement, index: Int): String? = if (st.isNull(index)) null else st.getText(index)

    /**
     * Binds args to 1-based parameters in order. null binds NULL, a Long binds an integer, and
     * anything else binds its toString() as text, so Int or Boolean values become strings. One
     * step is enough for INSERT and DELETE, and use closes the statement even on failure.
     */
    private fun execute(connection: SQLiteConnection, sql: String, vararg args: Any?) {
        connection.prepare(sql).use { st ->
            args.forEachIndexed { i, arg ->
                when (arg) {
                    null -> st.bindNull(i + 1)
                    is Long -> st.bindLong(i + 1, arg)
                    else -> st.bindText(i + 1, arg.toString())
                }
            }
            st.step()
        }
    }
}
