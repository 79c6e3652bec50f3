package com.galtaria.mfbyy.data.backup.model

/** The outcome of a restore: every module restored, some failed (with whether the rest was rolled back), or none. */
sealed class RestoreResult {
    object Success : RestoreResult()
    data class PartialFailure(val succeeded: Set<String>, val failed: Map<String, String>, val rolledBack: Boolean) : RestoreResult()
    data class TotalFailure(val error: String) : RestoreResult()
}
