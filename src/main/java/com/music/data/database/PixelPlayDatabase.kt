package com.music.data.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import unnamed.AlbumDao
import unnamed.ArtistDao
import unnamed.AudioTransitionDao
import unnamed.FavoriteDao
import unnamed.GenreDao
import unnamed.HistoryDao
import unnamed.LyricsDao
import unnamed.MusicDao
import unnamed.NavidromeDao
import unnamed.NeteaseDao
import unnamed.PlaylistDao
import unnamed.QueueDao
import unnamed.SearchDao
import unnamed.SearchHistoryDao
import unnamed.SettingsDao
import unnamed.SongDao
import unnamed.StatsDao
import unnamed.TrackDao

/**
 * The app's Room database, file "pixelplay_database". Room loads PixelPlayDatabase_Impl for it.
 */
abstract class PixelPlayDatabase : RoomDatabase() {
    /**
     * Callers obtain every DAO through these abstract accessors; this class defines no bodies for
     * them.
     */
    abstract fun albumDao(): AlbumDao
    abstract fun artistDao(): ArtistDao
    abstract fun favoriteDao(): FavoriteDao
    abstract fun genreDao(): GenreDao
    abstract fun historyDao(): HistoryDao
    abstract fun lyricsDao(): LyricsDao
    abstract fun musicDao(): MusicDao
    abstract fun navidromeDao(): NavidromeDao
    abstract fun neteaseDao(): NeteaseDao
    abstract fun qqMusicDao(): QqMusicDao
    abstract fun playlistDao(): PlaylistDao
    abstract fun queueDao(): QueueDao
    abstract fun searchDao(): SearchDao
    abstract fun searchHistoryDao(): SearchHistoryDao
    abstract fun settingsDao(): SettingsDao
    abstract fun songDao(): SongDao
    abstract fun statsDao(): StatsDao
    abstract fun trackDao(): TrackDao
    abstract fun transitionDao(): AudioTransitionDao

    /**
     * VERSION equals the target of migration40, the last step, which is what lets the chain of
     * steps reach it.
     */
    companion object {
        /** The highest migration's target. */
        const val VERSION = 41

        /**
         * The tables the entities and the DAOs' SQL name. lyrics_cache, which LyricsDao reads and
         * deletes from, is a view over lyrics keyed by trackId (the song id).
         */
        internal val SCHEMA = listOf(
            "CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `album_artist` TEXT, `album_name` TEXT NOT NULL, `album_id` INTEGER NOT NULL, `content_uri_string` TEXT NOT NULL, `album_art_uri_string` TEXT, `duration` INTEGER NOT NULL, `genre` TEXT, `file_path` TEXT NOT NULL, `parent_directory_path` TEXT NOT NULL, `is_favorite` INTEGER NOT NULL, `lyrics` TEXT, `track_number` INTEGER NOT NULL, `disc_number` INTEGER, `year` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `mime_type` TEXT, `bitrate` INTEGER, `sample_rate` INTEGER, `telegram_chat_id` INTEGER, `telegram_file_id` INTEGER, `artists_json` TEXT, `source_type` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `albums` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist_name` TEXT NOT NULL, `artist_id` INTEGER NOT NULL, `album_art_uri_string` TEXT, `song_count` INTEGER NOT NULL, `date_added` INTEGER NOT NULL, `year` INTEGER NOT NULL, `album_artist` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `artists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `track_count` INTEGER NOT NULL, `image_url` TEXT, `custom_image_uri` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `song_artist_cross_ref` (`song_id` INTEGER NOT NULL, `artist_id` INTEGER NOT NULL, `is_primary` INTEGER NOT NULL, PRIMARY KEY(`song_id`, `artist_id`))",
            "CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `last_modified` INTEGER NOT NULL, `is_ai_generated` INTEGER NOT NULL, `is_queue_generated` INTEGER NOT NULL, `cover_image_uri` TEXT, `cover_color_argb` INTEGER, `cover_icon_name` TEXT, `cover_shape_type` TEXT, `cover_shape_detail_1` REAL, `cover_shape_detail_2` REAL, `cover_shape_detail_3` REAL, `cover_shape_detail_4` REAL, `source` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `playlist_songs` (`playlist_id` TEXT NOT NULL, `song_id` TEXT NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`playlist_id`, `song_id`))",
            "CREATE TABLE IF NOT EXISTS `favorites` (`songId` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`songId`))",
            "CREATE TABLE IF NOT EXISTS `lyrics` (`songId` INTEGER NOT NULL, `content` TEXT NOT NULL, `isSynced` INTEGER NOT NULL, `source` TEXT, PRIMARY KEY(`songId`))",
            "CREATE VIEW IF NOT EXISTS `lyrics_cache` AS SELECT songId AS trackId, * FROM lyrics",
            "CREATE TRIGGER IF NOT EXISTS `lyrics_cache_delete` INSTEAD OF DELETE ON `lyrics_cache` BEGIN DELETE FROM lyrics WHERE songId = OLD.trackId; END",
            "CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `song_engagements` (`song_id` TEXT NOT NULL, `play_count` INTEGER NOT NULL, `total_play_duration_ms` INTEGER NOT NULL, `last_played_timestamp` INTEGER NOT NULL, PRIMARY KEY(`song_id`))",
            "CREATE TABLE IF NOT EXISTS `album_art_themes` (`albumArtUriString` TEXT NOT NULL, `paletteStyle` TEXT NOT NULL, `light_primary` TEXT NOT NULL,`light_onPrimary` TEXT NOT NULL,`light_primaryContainer` TEXT NOT NULL,`light_onPrimaryContainer` TEXT NOT NULL,`light_secondary` TEXT NOT NULL,`light_onSecondary` TEXT NOT NULL,`light_secondaryContainer` TEXT NOT NULL,`light_onSecondaryContainer` TEXT NOT NULL,`light_tertiary` TEXT NOT NULL,`light_onTertiary` TEXT NOT NULL,`light_tertiaryContainer` TEXT NOT NULL,`light_onTertiaryContainer` TEXT NOT NULL,`light_background` TEXT NOT NULL,`light_onBackground` TEXT NOT NULL,`light_surface` TEXT NOT NULL,`light_onSurface` TEXT NOT NULL,`light_surfaceVariant` TEXT NOT NULL,`light_onSurfaceVariant` TEXT NOT NULL,`light_error` TEXT NOT NULL,`light_onError` TEXT NOT NULL,`light_outline` TEXT NOT NULL,`light_errorContainer` TEXT NOT NULL,`light_onErrorContainer` TEXT NOT NULL,`light_inversePrimary` TEXT NOT NULL,`light_inverseSurface` TEXT NOT NULL,`light_inverseOnSurface` TEXT NOT NULL,`light_surfaceTint` TEXT NOT NULL,`light_outlineVariant` TEXT NOT NULL,`light_scrim` TEXT NOT NULL,`light_surfaceBright` TEXT NOT NULL,`light_surfaceDim` TEXT NOT NULL,`light_surfaceContainer` TEXT NOT NULL,`light_surfaceContainerHigh` TEXT NOT NULL,`light_surfaceContainerHighest` TEXT NOT NULL,`light_surfaceContainerLow` TEXT NOT NULL,`light_surfaceContainerLowest` TEXT NOT NULL,`light_primaryFixed` TEXT NOT NULL,`light_primaryFixedDim` TEXT NOT NULL,`light_onPrimaryFixed` TEXT NOT NULL,`light_onPrimaryFixedVariant` TEXT NOT NULL,`light_secondaryFixed` TEXT NOT NULL,`light_secondaryFixedDim` TEXT NOT NULL,`light_onSecondaryFixed` TEXT NOT NULL,`light_onSecondaryFixedVariant` TEXT NOT NULL,`light_tertiaryFixed` TEXT NOT NULL,`light_tertiaryFixedDim` TEXT NOT NULL,`light_onTertiaryFixed` TEXT NOT NULL,`light_onTertiaryFixedVariant` TEXT NOT NULL,`dark_primary` TEXT NOT NULL,`dark_onPrimary` TEXT NOT NULL,`dark_primaryContainer` TEXT NOT NULL,`dark_onPrimaryContainer` TEXT NOT NULL,`dark_secondary` TEXT NOT NULL,`dark_onSecondary` TEXT NOT NULL,`dark_secondaryContainer` TEXT NOT NULL,`dark_onSecondaryContainer` TEXT NOT NULL,`dark_tertiary` TEXT NOT NULL,`dark_onTertiary` TEXT NOT NULL,`dark_tertiaryContainer` TEXT NOT NULL,`dark_onTertiaryContainer` TEXT NOT NULL,`dark_background` TEXT NOT NULL,`dark_onBackground` TEXT NOT NULL,`dark_surface` TEXT NOT NULL,`dark_onSurface` TEXT NOT NULL,`dark_surfaceVariant` TEXT NOT NULL,`dark_onSurfaceVariant` TEXT NOT NULL,`dark_error` TEXT NOT NULL,`dark_onError` TEXT NOT NULL,`dark_outline` TEXT NOT NULL,`dark_errorContainer` TEXT NOT NULL,`dark_onErrorContainer` TEXT NOT NULL,`dark_inversePrimary` TEXT NOT NULL,`dark_inverseSurface` TEXT NOT NULL,`dark_inverseOnSurface` TEXT NOT NULL,`dark_surfaceTint` TEXT NOT NULL,`dark_outlineVariant` TEXT NOT NULL,`dark_scrim` TEXT NOT NULL,`dark_surfaceBright` TEXT NOT NULL,`dark_surfaceDim` TEXT NOT NULL,`dark_surfaceContainer` TEXT NOT NULL,`dark_surfaceContainerHigh` TEXT NOT NULL,`dark_surfaceContainerHighest` TEXT NOT NULL,`dark_surfaceContainerLow` TEXT NOT NULL,`dark_surfaceContainerLowest` TEXT NOT NULL,`dark_primaryFixed` TEXT NOT NULL,`dark_primaryFixedDim` TEXT NOT NULL,`dark_onPrimaryFixed` TEXT NOT NULL,`dark_onPrimaryFixedVariant` TEXT NOT NULL,`dark_secondaryFixed` TEXT NOT NULL,`dark_secondaryFixedDim` TEXT NOT NULL,`dark_onSecondaryFixed` TEXT NOT NULL,`dark_onSecondaryFixedVariant` TEXT NOT NULL,`dark_tertiaryFixed` TEXT NOT NULL,`dark_tertiaryFixedDim` TEXT NOT NULL,`dark_onTertiaryFixed` TEXT NOT NULL,`dark_onTertiaryFixedVariant` TEXT NOT NULL, PRIMARY KEY(`albumArtUriString`, `paletteStyle`))",
            "CREATE TABLE IF NOT EXISTS `netease_songs` (`id` TEXT NOT NULL, `netease_id` INTEGER NOT NULL, `playlist_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `album_id` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `album_art_url` TEXT, `mime_type` TEXT NOT NULL, `bitrate` INTEGER, `date_added` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `netease_playlists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `cover_url` TEXT, `song_count` INTEGER NOT NULL, `last_sync_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `qqmusic_songs` (`id` TEXT NOT NULL, `song_mid` TEXT NOT NULL, `playlist_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `album_mid` TEXT, `duration` INTEGER NOT NULL, `album_art_url` TEXT, `mime_type` TEXT NOT NULL, `bitrate` INTEGER, `date_added` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `qqmusic_playlists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `cover_url` TEXT NOT NULL, `song_count` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `navidrome_playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `comment` TEXT, `owner` TEXT, `is_public` INTEGER NOT NULL, `song_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `cover_art` TEXT, `last_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `navidrome_songs` (`id` TEXT NOT NULL, `playlist_id` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `album_id` TEXT, `cover_art` TEXT, `duration` INTEGER NOT NULL, `track` INTEGER NOT NULL, `year` INTEGER NOT NULL, `genre` TEXT, `bit_rate` INTEGER, `content_type` TEXT, `suffix` TEXT, `created` INTEGER NOT NULL, PRIMARY KEY(`id`, `playlist_id`))",
            "CREATE TABLE IF NOT EXISTS `jellyfin_playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `song_count` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `last_sync` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `jellyfin_songs` (`id` TEXT NOT NULL, `playlist_id` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `duration` INTEGER NOT NULL, `track` INTEGER NOT NULL, `year` INTEGER NOT NULL, `genre` TEXT, `bit_rate` INTEGER, `content_type` TEXT NOT NULL, PRIMARY KEY(`playlist_id`, `id`))",
            "CREATE TABLE IF NOT EXISTS `ai_usage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `provider` TEXT NOT NULL, `model` TEXT NOT NULL, `promptType` TEXT NOT NULL, `promptTokens` INTEGER NOT NULL, `outputTokens` INTEGER NOT NULL, `thoughtTokens` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `transition_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `fromTrackId` TEXT, `toTrackId` TEXT, `mode` TEXT NOT NULL, `durationMs` INTEGER NOT NULL, `curveIn` TEXT NOT NULL, `curveOut` TEXT NOT NULL)",
        )

        /**
         * Lists the same 21 tables that SCHEMA creates, in a different order, and leaves out the
         * lyrics_cache view.
         */
        internal val TABLES = arrayOf("songs", "albums", "artists", "song_artist_cross_ref", "playlists", "playlist_songs", "favorites", "lyrics", "search_history", "song_engagements", "album_art_themes", "netease_songs", "netease_playlists", "qqmusic_songs", "qqmusic_playlists", "jellyfin_playlists", "jellyfin_songs", "navidrome_playlists", "navidrome_songs", "ai_usage", "transition_rules")

        /**
         * Step from..from+1. What each past step changed is not kept in the sources, so every step
         * brings an older file up to the current set of tables and their columns; rows already there
         * stay, a column added to them holds its type's empty value (0 or '') where it may not be null.
         */
        private fun step(from: Int) = object : Migration(from, from + 1) {
            // Every CREATE in SCHEMA uses IF NOT EXISTS, so running them all again leaves existing
            // tables, the view and the trigger alone and creates whatever an older file lacks.
            override fun migrate(connection: SQLiteConnection) = SCHEMA.forEach { sql ->
                connection.execSQL(sql)
                // The view and the trigger have no columns to check, so only CREATE TABLE
                // statements go on to the column pass.
                if (!sql.startsWith("CREATE TABLE")) return@forEach
                // The table name is the text between the first pair of backticks, for example
                // songs.
                val table = sql.substringAfter('`').substringBefore('`')
                val present = connection.prepare("PRAGMA table_info(`$table`)").use { row -> buildSet { while (row.step()) add(row.getText(1)) } }
                // The column definitions are the text after the first parenthesis up to ", PRIMARY
                // KEY", split on commas. For a table without that clause, such as search_history,
                // substringBeforeLast keeps the whole text and removeSuffix drops its closing
                // parenthesis. Only pieces that start with a backtick, and whose name is not
                // already present, are kept.
                sql.substringAfter('(').substringBeforeLast(", PRIMARY KEY").removeSuffix(")").split(',').map { it.trim() }
                    .filter { it.startsWith('`') && it.substringAfter('`').substringBefore('`') !in present }
                    .forEach { column ->
                        val default = if (!column.endsWith("NOT NULL")) "" else if (" TEXT " in column) " DEFAULT ''" else " DEFAULT 0"
                        // The column text is appended exactly as SCHEMA writes it, so the added
                        // column gets the same type and constraints as in a fresh file.
                        connection.execSQL("ALTER TABLE `$table` ADD COLUMN $column$default")
                    }
            }
        }

        /**
         * migrationN returns step(N), which moves version N to N + 1; each of them applies the
         * same full SCHEMA.
         */
        fun migration1() = step(1)
        fun migration2() = step(2)
        fun migration3() = step(3)
        fun migration4() = step(4)
        fun migration5() = step(5)
        fun migration6() = step(6)
        fun migration7() = step(7)
        fun migration8() = step(8)
        fun migration9() = step(9)
        fun migration10() = step(10)
        fun migration11() = step(11)
        fun migration12() = step(12)
        fun migration13() = step(13)
        fun migration14() = step(14)
        fun migration15() = step(15)
        fun migration16() = step(16)
        fun migration17() = step(17)
        fun migration18() = step(18)
        fun migration19() = step(19)
        fun migration20() = step(20)
        fun migration21() = step(21)
        fun migration22() = step(22)
        fun migration23() = step(23)
        fun migration24() = step(24)
        fun migration25() = step(25)
        fun migration26() = step(26)
        fun migration27() = step(27)
        fun migration28() = step(28)
        fun migration29() = step(29)
        fun migration30() = step(30)
        fun migration31() = step(31)
        fun migration32() = step(32)
        fun migration33() = step(33)
        fun migration34() = step(34)
        fun migration35() = step(35)
        fun migration36() = step(36)
        fun migration37() = step(37)
        fun migration38() = step(38)
        fun migration39() = step(39)
        /**
         * The last step moves version 40 to 41, which equals VERSION.
         */
        fun migration40() = step(40)

        /** Room's open hook; the database needs nothing beyond its schema on create or open. */
        fun callback() = object : RoomDatabase.Callback() {}
    }
}
