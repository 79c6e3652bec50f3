/*
 * Lists the sections a backup can hold, each with the key used in the manifest and a label for
 * display. fromKey turns a manifest key back into its section, and defaultSelection starts with
 * every section chosen.
 */
package com.galtaria.mfbyy.data.backup.model

/** A part of the app's data a backup can hold, stored under [key] in the manifest. */
enum class BackupSection(val key: String, val label: String) {
    PLAYLISTS("playlists", "Playlists"),
    FAVORITES("favorites", "Favorites"),
    SEARCH_HISTORY("search_history", "Search history"),
    LYRICS("lyrics", "Lyrics"),
    GLOBAL_SETTINGS("global_settings", "Settings"),
    TRANSITIONS("transitions", "Transitions"),
    ENGAGEMENT_STATS("engagement_stats", "Engagement stats"),
    PLAYBACK_HISTORY("playback_history", "Playback history"),
    QUICK_FILL("quick_fill", "Quick fill"),
    ARTIST_IMAGES("artist_images", "Artist images"),
    EQUALIZER("equalizer", "Equalizer"),
    AI_USAGE_LOGS("ai_usage_logs", "AI usage logs");

    companion object {
        /**
         * Built from entries, so a section added later is selected by default too.
         */
        val defaultSelection: Set<BackupSection> = entries.toSet()

        /**
         * Returns null for a key no section has; the match is exact, case included.
         */
        fun fromKey(key: String): BackupSection? = entries.firstOrNull { it.key == key }
    }
}
