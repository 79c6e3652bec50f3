package com.galtaria.mfbyy.data.backup.model

/** What a backup holds for one module: its entries, its size and whether this version can restore it. */
data class ModuleRestoreDetail(
    val entryCount: Int,
    val sizeBytes: Long,
    val isCompatible: Boolean
)
