package com.music.data.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import unnamed.TransitionSettings

/**
 * A row of transition_rules: a playlist's default when both track ids are null, else the rule for
 * one track following another in it.
 */
@Entity(tableName = "transition_rules")
data class TransitionRuleEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val playlistId: String,
    val fromTrackId: String? = null,
    val toTrackId: String? = null,
    @Embedded
    val settings: TransitionSettings = TransitionSettings()
)
