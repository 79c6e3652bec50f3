/*
 * Reads and writes two tables through raw SQLiteConnection statements inside Room. Every read goes
 * through readPlaylists, and every write goes through execute. Writes run in performSuspending
 * with a transaction, so a failing row rolls back its whole batch. observePlaylists watches only
 * jellyfin_playlists, so changes to jellyfin_songs alone do not make it emit again.
 */
package unnamed

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/** The synced Jellyfin playlists and their songs in PixelPlayDatabase (jellyfin_playlists, jellyfin_songs). */
@Suppress("RestrictedApi")
class JellyfinDao(private val db: RoomDatabase) {

    /**
     * createFlow runs the query again each time Room invalidates jellyfin_playlists.
     */
    fun observePlaylists(): Flow<List<PlaylistEntity2>> = createFlow(db, false, arrayOf("jellyfin_playlists")) { readPlaylists(it, null) }

    /**
     * Reads open a read-only connection without a transaction.
     */
    suspend fun getAllPlaylists(): List<PlaylistEntity2> = performSuspending(db, true, false) { readPlaylists(it, null) }

    suspend fun getPlaylistById(id: String): PlaylistEntity2? = performSuspending(db, true, false) { readPlaylists(it, id).firstOrNull() }

    suspend fun insertPlaylists(playlists: List<PlaylistEntity2>) = performSuspending(db, false, true) { connection ->
        for (p in playlists) {
            // INSERT OR REPLACE overwrites a row with the same id, so a re-sync updates rows
            // instead of failing. songCount is converted to Long because execute binds only Long
            // values as integers.
            execute(connection, "INSERT OR REPLACE INTO jellyfin_playlists (id, name, song_count, duration, last_sync) VALUES (?, ?, ?, ?, ?)",
                p.playlistId, p.name, p.songCount.toLong(), p.duration, p.lastSyncTime)
        }
    }

    suspend fun deletePlaylist(id: String) = performSuspending(db, false, true) { execute(it, "DELETE FROM jellyfin_playlists WHERE id = ?", id) }

    suspend fun insertSongs(songs: List<JellyfinSongEntity>) = performSuspending(db, false, true) { connection ->
        for (s in songs) {
            // track and year become Long for an integer bind, and a null bitRate stays null, so it
            // is stored as NULL.
            execute(connection, "INSERT OR REPLACE INTO jellyfin_songs (id, playlist_id, title, artist, album, duration, track, year, genre, bit_rate, content_type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                s.id, s.playlistId, s.title, s.artist, s.album, s.duration, s.track.toLong(), s.year.toLong(), s.genre, s.bitRate?.toLong(), s.contentType)
        }
    }

    suspend fun deleteSongs(playlistId: String) = performSuspending(db, false, true) { execute(it, "DELETE FROM jellyfin_songs WHERE playlist_id = ?", playlistId) }

    /**
     * Both deletes run in one transaction, songs before playlists.
     */
    suspend fun clear() = performSuspending(db, false, true) {
        execute(it, "DELETE FROM jellyfin_songs")
        execute(it, "DELETE FROM jellyfin_playlists")
    }

    private fun readPlaylists(connection: SQLiteConnection, id: String?): List<PlaylistEntity2> {
        // With an id, the query matches that row and adds no ORDER BY; without one, it returns
        // every playlist sorted by name.
        val stmt = connection.prepare("SELECT id, name, song_count, duration, last_sync FROM jellyfin_playlists" + (if (id != null) " WHERE id = ?" else " ORDER BY name"))
        try {
            if (id != null) stmt.bindText(1, id)
            val result = mutableListOf<PlaylistEntity2>()
            while (stmt.step()) {
                // Column order follows the SELECT; song_count is read as a long and narrowed back
                // to Int.
                result.add(PlaylistEntity2(stmt.getText(0), stmt.getText(1), stmt.getLong(2).toInt(), stmt.getLong(3), stmt.getLong(4)))
            }
            return result
        } finally {
            // The statement is closed even when a step or a read throws.
            stmt.close()
        }
    }

    private fun execute(connection: SQLiteConnection, sql: String, vararg args: Any?) {
        val stmt = connection.prepare(sql)
        try {
            // SQLite parameters start at 1, so argument i binds to placeholder i+1; anything other
            // than null or Long is bound as its text.
            args.forEachIndexed { i, arg ->
                when (arg) {
                    null -> stmt.bindNull(i + 1)
                    is Long -> stmt.bindLong(i + 1, arg)
                    else -> stmt.bindText(i + 1, arg.toString())
                }
            }
            // One step runs the write; none of these statements return rows.
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
