package com.galtaria.mfbyy.data.backup.model

/** manifest.json of a backup: its schema version, when it was made, and each module file's hash, entry count and size. */
data class BackupManifest(
    val schemaVersion: Int,
    val createdAt: Long,
    val modules: Map<String, BackupModuleInfo> = emptyMap()
)
