package com.galtaria.mfbyy.data.backup.model

/** One step of a running backup export or import, with the texts shown beside its progress bar. */
data class BackupTransferProgressUpdate(
    val operation: BackupOperationType,
    val step: Int,
    val totalSteps: Int,
    val title: String,
    val detail: String
)
