/*
 * Keeps per-song play statistics in Room, with Gson also able to read them from JSON.
 */
package com.music.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(
    tableName = "song_engagements"
)
/**
 * Gson fills each field from any of its listed keys, so score or plays also set playCount. Because
 * songId is the primary key, there is one row per song.
 */
data class SongEngagementEntity(
    @PrimaryKey
    @SerializedName(value = "songId", alternate = ["song_id"])
    val songId: String,
    @SerializedName(value = "playCount", alternate = ["play_count", "score", "plays"])
    val playCount: Int = 0,
    @SerializedName(
        value = "totalPlayDurationMs",
        alternate = ["total_play_duration_ms", "totalDuration", "total_duration", "durationMs", "duration_ms"]
    )
    val totalPlayDurationMs: Long = 0L,
    @SerializedName(
        value = "lastPlayedTimestamp",
        alternate = ["last_played_timestamp", "lastPlayedAt", "last_played_at", "timestamp"]
    )
    val lastPlayedTimestamp: Long = 0L
)
