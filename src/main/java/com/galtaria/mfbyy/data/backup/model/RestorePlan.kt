package com.galtaria.mfbyy.data.backup.model

/** An inspected backup: its sections, the recommended ones, and the module keys chosen for restore (the recommended ones at first). */
data class RestorePlan(
    val manifest: BackupManifest,
    val sourceFilePath: String,
    val availableSections: Set<BackupSection>,
    val recommendedSections: Set<BackupSection>,
    val moduleDetails: Map<BackupSection, ModuleRestoreDetail>,
    val warnings: List<String>,
    val selectedModules: Set<String> = recommendedSections.map { it.key }.toSet()
)
