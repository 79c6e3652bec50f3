package com.galtaria.mfbyy.data.worker

/** Where the media scan is: whether it runs, how many songs of how many it has done, its stage. */
data class ScanProgress(
    val active: Boolean = false,
    val current: Int = 0,
    val total: Int = 0,
    val finished: Boolean = false,
    val stage: Stage = Stage.IDLE
) {
    val isScanning: Boolean get() = active

    val scannedCount: Int get() = current

    val totalCount: Int get() = total

    /** The share done, 0..1; 0 while the total is unknown. */
    val progress: Float get() = if (total > 0) (current.toFloat() / total).coerceIn(0f, 1f) else 0f

    /** Stored in the work progress by ordinal: keep the order. */
    enum class Stage {
        IDLE,
        FETCHING_MEDIASTORE,
        PROCESSING_FILES,
        SAVING_TO_DATABASE,
        SCANNING_LRC,
        CLEANING_CACHE,
        SYNCING_CLOUD,
        COMPLETING
    }
}
