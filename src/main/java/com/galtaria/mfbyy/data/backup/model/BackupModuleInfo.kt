package com.galtaria.mfbyy.data.backup.model

/** One module file of a backup: its "sha256:<hex>" hash, its entry count and its size in bytes. */
data class BackupModuleInfo(
    val sha256: String,
    val entryCount: Int,
    val sizeBytes: Long
)
