package com.galtaria.mfbyy.data.backup.model

/** Whether a backup transfer writes a backup file or reads one back. */
enum class BackupOperationType { EXPORT, IMPORT }
