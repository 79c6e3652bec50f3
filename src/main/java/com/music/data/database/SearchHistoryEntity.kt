/*
 * Holds one row of search_history, a query string and its timestamp, where an id of 0 lets Room
 * assign the key.
 */
package com.music.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey(autoGenerate = true)
    @SerializedName("id")
    val id: Long = 0,
    
    @SerializedName("query")
    val query: String,
    
    @SerializedName("timestamp")
    val timestamp: Long
)
