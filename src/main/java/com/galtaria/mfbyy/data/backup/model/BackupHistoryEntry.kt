package com.galtaria.mfbyy.data.backup.model

/** A backup file written: where, when, and the module keys it holds. */
data class BackupHistoryEntry(
    val uri: String,
    val createdAt: Long,
    val modules: Set<String>
)
