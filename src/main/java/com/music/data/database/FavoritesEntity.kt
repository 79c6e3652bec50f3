package com.music.data.database

import com.google.gson.annotations.SerializedName

/**
 * 收藏实体
 */
data class FavoritesEntity(
    @SerializedName("songId", alternate = ["song_id"])
    val songId: Long,
    @SerializedName("isFavorite", alternate = ["is_favorite"])
    val isFavorite: Boolean = true,
    @SerializedName("timestamp", alternate = ["addedAt", "added_at"])
    val timestamp: Long = System.currentTimeMillis()
)
