package com.galtaria.mfbyy.data.worker

import unnamed.BackupSettingsStore
import unnamed.PermissionChecker
import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Schedules and observes the background [SyncWorker] through WorkManager.
 * This class handles orchestration and policy decisions.
 */
class SyncManager(
    private val context: Context,
    private val repository: BackupSettingsStore,
    private val listener: AppSettings
) {
    /**
     * IDLE counts as active, so work that is enqueued but not yet started makes isActivePhaseFlow
     * true.
     */
    companion object {
        /**
         * Phases where the pipeline is actively processing data.
         */
        val activePhases: Set<ScanProgress.Stage> = setOf(
            ScanProgress.Stage.IDLE,
            ScanProgress.Stage.FETCHING_MEDIASTORE,
            ScanProgress.Stage.PROCESSING_FILES,
            ScanProgress.Stage.SAVING_TO_DATABASE
        )

        /**
         * Phases where processing is complete and the system is doing background
         * maintenance.
         */
        val trailingPhases: Set<ScanProgress.Stage> = setOf(
            ScanProgress.Stage.SCANNING_LRC,
            ScanProgress.Stage.CLEANING_CACHE,
            ScanProgress.Stage.SYNCING_CLOUD,
            ScanProgress.Stage.COMPLETING
        )
    }
    private val workManager = WorkManager.getInstance(context)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others or the shared
     * flows.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 seconds after the last collector
     * leaves. replay = 1 gives new collectors the latest value.
     */
    val syncingFlow: Flow<Boolean> = workManager
        .getWorkInfosForUniqueWorkFlow("com.mrl.htyybfq.data.worker.SyncWorker")
        .map { infos ->
            // Running work, or work enqueued but not yet attempted, counts as syncing.
            infos.any { it.state == WorkInfo.State.RUNNING } ||
                infos.any { it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 0 }
        }
        .conflate()
        .shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(5000),
            replay = 1
        )

    init {
        // Cancel any periodic maintenance work.
        workManager.cancelUniqueWork("com.mrl.htyybfq.data.worker.SyncWorker.PeriodicMaintenance")
    }

    /**
     * Real-time sync progress derived from the SyncWorker's WorkInfo.
     * When running, exposes actual (current/total) and phase from the worker's progress data.
     * When succeeded, reports a finished progress; when enqueued but not yet attempted,
     * reports an active IDLE progress; otherwise returns inactive progress.
     */
    val syncStateFlow: Flow<ScanProgress> = workManager
        .getWorkInfosForUniqueWorkFlow("com.mrl.htyybfq.data.worker.SyncWorker")
        .map { infos ->
            val running = infos.firstOrNull { it.state == WorkInfo.State.RUNNING }
            val succeeded = infos.firstOrNull { it.state == WorkInfo.State.SUCCEEDED }
            val enqueued = infos.firstOrNull { it.state == WorkInfo.State.ENQUEUED }

            when {
                // Order matters: RUNNING wins over SUCCEEDED, and SUCCEEDED over ENQUEUED. When a
                // finished info and a pending one are both listed, completion is reported.
                running != null -> {
                    // Missing progress keys read as 0, so early RUNNING updates show 0 of 0.
                    val current = running.progress.getInt("progress_current", 0)
                    val total = running.progress.getInt("progress_total", 0)
                    val stageOrdinal = running.progress.getInt("progress_phase", 0)
                    val stage = try {
                        // Stage is read by ordinal, so reordering ScanProgress.Stage entries
                        // changes how stored numbers map. A negative or too-large ordinal falls
                        // back to IDLE instead of throwing.
                        ScanProgress.Stage.entries[stageOrdinal]
                    } catch (e: IndexOutOfBoundsException) {
                        ScanProgress.Stage.IDLE
                    }
                    ScanProgress(
                        active = true,
                        current = current,
                        total = total,
                        finished = false,
                        stage = stage
                    )
                }
                succeeded != null -> {
                    // Report completion with the final song count.
                    val totalSongs = succeeded.outputData.getInt("output_total_songs", 0)
                    // COMPLETING is a trailing phase, but active is false here, so
                    // isTrailingPhaseFlow stays false after success.
                    ScanProgress(
                        active = false,
                        current = totalSongs,
                        total = totalSongs,
                        finished = true,
                        stage = ScanProgress.Stage.COMPLETING
                    )
                }
                // An enqueued retry (runAttemptCount > 0) does not match here and reports inactive
                // progress.
                enqueued != null && enqueued.runAttemptCount == 0 -> {
                    // Work was scheduled but hasn't started yet; treat it as active.
                    ScanProgress(active = true, finished = false, stage = ScanProgress.Stage.IDLE)
                }
                else -> ScanProgress()
            }
        }
        .conflate()
        .shareIn(
            scope    = scope,
            started  = SharingStarted.WhileSubscribed(5000),
            replay   = 1
        )

    /**
     * True only when the sync is active and in one of [activePhases].
     */
    val isActivePhaseFlow: Flow<Boolean> = syncStateFlow
        .map { it.active && it.stage in activePhases }
        .conflate()
        .shareIn(
            scope        = scope,
            started      = SharingStarted.WhileSubscribed(5000),
            replay       = 1
        )

    /**
     * True when the sync is active and in one of [trailingPhases]
     * (stages after SAVING_TO_DATABASE).
     */
    val isTrailingPhaseFlow: Flow<Boolean> = syncStateFlow
        .map { it.active && it.stage in trailingPhases }
        .conflate()
        .shareIn(
            scope        = scope,
            started      = SharingStarted.WhileSubscribed(5000),
            replay       = 1
        )

    // ========== Worker Enqueue Helpers ==========

    /**
     * Enqueue a sync WorkRequest to WorkManager with the requested conflict policy.
     * Checks permissions before enqueuing.
     * @param request The work request to enqueue.
     * @param policy REPLACE = force restart, KEEP = skip if already running.
     * @param notifyListener Whether to call [AppSettings.notifyChanged] after enqueuing.
     */
    private fun enqueueWork(request: OneTimeWorkRequest, policy: ExistingWorkPolicy, notifyListener: Boolean = true) {
        // Without storage permission this returns silently: nothing is enqueued and the listener
        // is not notified.
        if (!PermissionChecker.hasStoragePermission(context)) return
        // This unique name must match the one observed by syncingFlow and syncStateFlow, or
        // progress will not be seen.
        workManager.enqueueUniqueWork("com.mrl.htyybfq.data.worker.SyncWorker", policy, request)
        if (notifyListener) {
            listener.notifyChanged()
        }
    }

    // ========== Sync Actions ==========

    /**
     * Run a full sync. Always REPLACES any running work.
     */
    fun fullSync() {
        // Failures are only logged; the caller gets no signal that nothing was enqueued.
        try {
            enqueueWork(
                SyncWorker.fullRequest(),
                ExistingWorkPolicy.REPLACE
            )
        } catch (e: Exception) {
            android.util.Log.e("SyncManager", "fullSync failed", e)
        }
    }

    /**
     * Incremental sync gated by 6-hour cooldown.
     * Runs on [scope] because the cooldown check reads from [repository] in a suspend call.
     */
    fun syncIfStale() {
        scope.launch {
            try {
                val now = System.currentTimeMillis()
                // A timestamp of 0 or less means no recorded sync, so work is always enqueued. The
                // cooldown 21_600_000 ms is 6 × 60 × 60 × 1000, or 6 hours. A timestamp later than
                // now gives a negative gap and also skips the round.
                val lastSync = repository.getLastSyncTimestamp()

                // If the last sync finished recently enough, skip this round.
                if (lastSync > 0 && now - lastSync < 21_600_000L) {
                    return@launch
                }

                // KEEP leaves any pending or running sync untouched instead of restarting it.
                enqueueWork(
                    SyncWorker.incrementalRequest(),
                    ExistingWorkPolicy.KEEP,
                    notifyListener = false
                )
            } catch (e: Exception) {
                android.util.Log.e("SyncManager", "Sync failed", e)
            }
        }
    }

    /**
     * Enqueue a forced sync. Always REPLACES any running work.
     */
    fun forceRefresh() {
        try {
            enqueueWork(
                SyncWorker.forceRequest(rebuildIndex = false),
                ExistingWorkPolicy.REPLACE
            )
        } catch (e: Exception) {
            android.util.Log.e("SyncManager", "forceRefresh failed", e)
        }
    }

    /**
     * Enqueue a database rebuild. Always REPLACES any running work.
     */
    fun rebuildDatabase() {
        try {
            enqueueWork(
                SyncWorker.index(),
                ExistingWorkPolicy.REPLACE
            )
        } catch (e: Exception) {
            android.util.Log.e("SyncManager", "rebuildDatabase failed", e)
        }
    }

}
