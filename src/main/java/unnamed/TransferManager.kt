/*
 * Keeps an in-memory map of phone-to-watch transfers keyed by request id, plus a set of subscriber
 * ids, and publishes both as read-only state flows. Register, start and update calls create or
 * merge entries. Updates that reach a terminal status ("completed", "failed" or "cancelled"), and
 * cancelTransfer, start a timed job that later drops the entry. A per-request job map makes sure
 * each request id has at most one pending removal, and any non-terminal update or restart cancels
 * it.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Tracks transfer state and subscriptions and exposes them as state flows.
 */
class TransferManager {

    /**
     * SupervisorJob keeps one failed removal coroutine from cancelling the other removal jobs
     * launched in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Transfer state: requestId -> PhoneWatchTransferState
    private val transfersState = MutableStateFlow<Map<String, PhoneWatchTransferState>>(emptyMap())
    val transfersFlow = transfersState.asStateFlow()

    private val queueState = MutableStateFlow<Set<PhoneWatchTransferState>>(emptySet())

    val queueFlow = queueState.asStateFlow()

    private val listenersState = MutableStateFlow<Set<Any>>(emptySet())
    val listenersFlow = listenersState.asStateFlow()

    private val enabledState = MutableStateFlow(true)
    val enabledFlow = enabledState.asStateFlow()

    // Subscriptions: songId -> Set<subscriberDeviceId>
    private val subscriptions = ConcurrentHashMap<String, Set<String>>()
    /**
     * Holds a flat union of subscriber ids across all songs, without song ids; in this class it
     * only grows.
     */
    private val subscriptionsState = MutableStateFlow<Set<String>>(emptySet())
    val subscriptionsFlow = subscriptionsState.asStateFlow()

    // Delayed removal jobs for UI cleanup
    private val jobs = ConcurrentHashMap<String, Job>()

    companion object

    /**
     * Updates transfer state with new progress information.
     * Uses monotonic guards (bytesTransferred and totalBytes never decrease).
     */
    fun updateTransfer(
        requestId: String,
        songId: String,
        bytesTransferred: Long,
        totalBytes: Long,
        status: String,
        error: String? = null,
        songTitle: String? = null,
    ) {
        // The update lambda may run more than once under contention, so it only builds a new map
        // and has no side effects.
        transfersState.update { current ->
            val existing = current[requestId]
            // Progress never goes backwards: with 500 of 1000 bytes stored, an update of 300 of
            // 1000 keeps 500. A null title keeps the stored one, but error is replaced by the
            // argument, so passing null clears it.
            val updated = existing?.copy(
                songId = songId,
                songTitle = songTitle ?: existing.songTitle,
                bytesTransferred = max(existing.bytesTransferred, bytesTransferred),
                totalBytes = max(existing.totalBytes, totalBytes),
                status = status,
                error = error,
                updatedAtMillis = System.currentTimeMillis()
            ) ?: PhoneWatchTransferState(
                requestId = requestId,
                songId = songId,
                songTitle = songTitle ?: "",
                bytesTransferred = bytesTransferred,
                totalBytes = totalBytes,
                status = status,
                error = error,
                updatedAtMillis = System.currentTimeMillis()
            )
            current + (requestId to updated)
        }
        // A non-terminal status cancels any pending removal, so a transfer that reports progress
        // again is not dropped by an older timer.
        if (status == "completed" || status == "failed" || status == "cancelled") {
            scheduleRemoval(requestId)
        } else {
            jobs.remove(requestId)?.cancel()
        }
    }

    /**
     * Cancel an active transfer.
     */
    fun cancelTransfer(requestId: String, error: String? = null) {
        // Cancelling an unknown id leaves the map unchanged; the removal scheduled below then
        // finds no entry and does nothing.
        jobs.remove(requestId)?.cancel()
        transfersState.update { current ->
            val existing = current[requestId]
            if (existing == null) return@update current
            current + (requestId to existing.copy(
                status = "cancelled",
                error = error ?: existing.error,
                updatedAtMillis = System.currentTimeMillis()
            ))
        }
        scheduleRemoval(requestId)
    }

    /**
     * Schedule removal of a completed/failed/cancelled transfer from state after a delay.
     */
    private fun scheduleRemoval(requestId: String) {
        // Replacing any earlier timer keeps one removal job per request id.
        jobs.remove(requestId)?.cancel()
        val job = scope.launch {
            delay(3500)
            transfersState.update { current ->
                val existing = current[requestId]
                if (existing == null) return@update current
                // Status is checked again after the delay, and the entry is removed only if it is
                // still in a terminal state.
                if (existing.status == "completed" || existing.status == "failed" || existing.status == "cancelled") {
                    return@update current - requestId
                }
                current
            }
            jobs.remove(requestId)
        }
        jobs[requestId] = job
    }

    /**
     * Add a subscription for a subscriber to listen to a song.
     */
    fun addSubscription(songId: String, subscriber: String) {
        if (songId.isBlank() || subscriber.isBlank()) return
        var added = false
        // compute runs atomically for this song id, and the added flag records whether the
        // subscriber was new. A duplicate leaves both the map and the flow unchanged.
        subscriptions.compute(songId) { _, current ->
            val subs = current ?: emptySet()
            if (subscriber in subs) subs else { added = true; subs + subscriber }
        }
        if (added) {
            subscriptionsState.update { it + subscriber }
        }
    }

    /**
     * Register a new incoming transfer request.
     */
    fun registerTransfer(requestId: String, songId: String, songTitle: String = "") {
        // Re-registering cancels a pending removal. An existing entry is kept exactly as stored,
        // status included; only an unknown id gets a fresh zero-byte "transferring" entry.
        jobs.remove(requestId)?.cancel()
        transfersState.update { current ->
            val existing = current[requestId]
            val transfer = existing ?: PhoneWatchTransferState(
                requestId = requestId,
                songId = songId,
                songTitle = songTitle,
                bytesTransferred = 0L,
                totalBytes = 0L,
                status = "transferring",
                updatedAtMillis = System.currentTimeMillis()
            )
            current + (requestId to transfer)
        }
    }

    /**
     * Start a transfer with song info. Sets status to transferring and updates song metadata.
     */
    fun startTransfer(requestId: String, songId: String, songTitle: String, totalBytes: Long) {
        // If this requestId was already scheduled for removal (or re-registered), reset the job.
        jobs.remove(requestId)?.cancel()
        transfersState.update { current ->
            val existing = current[requestId]
            // A restart keeps the bytes already transferred, raises totalBytes only upward,
            // replaces the title and clears any previous error.
            val updated = existing?.copy(
                songId = songId,
                songTitle = songTitle,
                totalBytes = max(existing.totalBytes, totalBytes),
                status = "transferring",
                error = null,
                updatedAtMillis = System.currentTimeMillis()
            ) ?: PhoneWatchTransferState(
                requestId = requestId,
                songId = songId,
                songTitle = songTitle,
                bytesTransferred = 0L,
                totalBytes = totalBytes,
                status = "transferring",
                error = null,
                updatedAtMillis = System.currentTimeMillis()
            )
            current + (requestId to updated)
        }
    }
}
