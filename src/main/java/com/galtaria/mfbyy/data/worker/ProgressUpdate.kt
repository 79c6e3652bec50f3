/*
 * Publishes SyncWorker's WorkManager progress as current, total and phase integers under fixed
 * keys.
 */
package com.galtaria.mfbyy.data.worker

import androidx.work.workDataOf

class ProgressUpdate(private val worker: SyncWorker) {
    suspend fun updateProgress(current: Int, total: Int, phase: Int) {
        val p = workDataOf("progress_current" to current, "progress_total" to total, "progress_phase" to phase)
        worker.setProgress(p)
    }
}
