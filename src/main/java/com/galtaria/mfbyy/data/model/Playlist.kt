package com.galtaria.mfbyy.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A playlist synced from an online account, kept in the table "qqmusic_playlists". */
@Entity(tableName = "qqmusic_playlists")
data class Playlist(
    @PrimaryKey val id: Long,
    val name: String,
    @ColumnInfo(name = "cover_url") val coverUrl: String,
    @ColumnInfo(name = "song_count") val songCount: Int,
    @ColumnInfo(name = "create_time") val createTime: Long
)
