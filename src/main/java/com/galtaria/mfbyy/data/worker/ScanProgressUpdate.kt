/*
 * Reports SyncWorker progress for the LRC scanning stage, counting against a total fixed at
 * construction.
 */
package com.galtaria.mfbyy.data.worker

import androidx.work.workDataOf
import unnamed.ByteCounter

class ScanProgressUpdate(private val counter: ByteCounter, private val worker: SyncWorker, private val total: Int) {
    suspend fun updateProgress(offset: Int, prevCount: Int) {
        // The current value is the counter plus the caller's offset, e.g. a counter of 40 with an
        // offset of 5 reports 45.
        val finalCurrent = counter.value + offset
        val p = workDataOf(
            "progress_current" to finalCurrent,
            "progress_total" to total,
            "progress_phase" to ScanProgress.Stage.SCANNING_LRC.ordinal
        )
        worker.setProgress(p)
    }
}
