package com.music.data.database

import com.google.gson.annotations.SerializedName

/**
 * 歌词实体
 */
data class LyricsEntity(
    @SerializedName("songId", alternate = ["song_id"])
    val songId: Long,
    @SerializedName("content")
    val content: String,
    @SerializedName("isSynced", alternate = ["is_synced"])
    val isSynced: Boolean = false,
    @SerializedName("source")
    val source: String? = null
)
