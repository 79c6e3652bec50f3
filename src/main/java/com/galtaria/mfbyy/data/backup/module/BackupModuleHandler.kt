package com.galtaria.mfbyy.data.backup.module

import com.galtaria.mfbyy.data.backup.model.BackupSection

/** One backup module: counts, exports and restores its section as JSON, and snapshots it for a rollback. */
interface BackupModuleHandler {
    val section: BackupSection

    suspend fun countEntries(): Int

    suspend fun export(): String

    suspend fun restore(payload: String)

    suspend fun snapshot(): String

    suspend fun rollback(snapshot: String)
}
