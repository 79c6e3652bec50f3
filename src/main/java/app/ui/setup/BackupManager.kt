/*
 * Exports the chosen sections by asking each section's handler for its module text, writing them
 * with a manifest through the writer, and then recording the file in the history store. A restore
 * reads every module payload from the file and keeps only the plan's keys that map to a known
 * section with a handler and a payload. It then restores those modules in section enum order,
 * reporting progress before each one. The collected successes, failures and rollback outcome
 * decide which RestoreResult comes back. Inspection is handed straight to the planner.
 */
package app.ui.setup

import android.content.Context
import android.net.Uri
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.backup.model.BackupHistoryEntry
import com.galtaria.mfbyy.data.backup.model.BackupManifest
import com.galtaria.mfbyy.data.backup.model.BackupOperationType
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.backup.model.BackupTransferProgressUpdate
import com.galtaria.mfbyy.data.backup.model.RestorePlan
import com.galtaria.mfbyy.data.backup.model.RestoreResult
import com.galtaria.mfbyy.data.backup.module.BackupModuleHandler
import unnamed.BackupFormat
import unnamed.BackupHistoryStore
import unnamed.BackupPlanner
import unnamed.BackupReader
import unnamed.BackupWriter

/**
 * Backs the chosen sections up to a file and restores the modules a plan selects from one. A
 * restore snapshots each module before writing it; when any module fails, the ones already
 * written are rolled back to their snapshots.
 */
class BackupManager(
    private val context: Context,
    private val handlers: Map<BackupSection, BackupModuleHandler>,
    private val writer: BackupWriter,
    private val reader: BackupReader,
    private val planner: BackupPlanner,
    private val historyStore: BackupHistoryStore
) {
    suspend fun export(
        uri: Uri,
        sections: Set<BackupSection>,
        onProgress: (BackupTransferProgressUpdate) -> Unit = {}
    ): Result<Unit> = runCatching {
        // An insertion-ordered map, filled in section ordinal order, so the modules are written in
        // the same order every time; a section with no handler is skipped, so it is missing from
        // both the file and the history entry.
        val modules = linkedMapOf<String, String>()
        sections.sortedBy { it.ordinal }.forEach { section ->
            handlers[section]?.let { modules[section.key] = it.export() }
        }
        // The same createdAt goes into the history entry below.
        val manifest = BackupManifest(BackupFormat.SCHEMA_VERSION, System.currentTimeMillis())
        // getOrThrow turns a failed write into the Result's failure, so the history entry is never
        // added for a file that was not written.
        writer.writeBackup(uri, manifest, modules) { step, total ->
            onProgress(progress(BackupOperationType.EXPORT, step, total, R.string.settings_create_backup_section))
        }.getOrThrow()
        historyStore.addEntry(BackupHistoryEntry(uri.toString(), manifest.createdAt, modules.keys.toSet()))
    }

    /**
     * Only delegates; restore takes the plan it returns, or any plan.
     */
    suspend fun inspect(uri: Uri): Result<RestorePlan> = planner.createRestorePlan(uri)

    suspend fun restore(
        uri: Uri,
        plan: RestorePlan,
        onProgress: (BackupTransferProgressUpdate) -> Unit
    ): RestoreResult {
        // If the file cannot be read, nothing is snapshotted or written.
        val payloads = reader.readModules(uri).getOrElse { return RestoreResult.TotalFailure(it.message ?: it.toString()) }
        // A key is dropped if it names no section, its section has no handler, or the file lacks
        // its payload. For example, selected "a", "b" with only "a" in the file restores just "a".
        // This is why getValue below cannot miss.
        val selected = plan.selectedModules.mapNotNull { key ->
            BackupSection.fromKey(key)?.let { handlers[it] }?.takeIf { key in payloads }
        }.sortedBy { it.section.ordinal }
        val snapshots = linkedMapOf<BackupModuleHandler, String>()
        val succeeded = linkedSetOf<String>()
        val failed = linkedMapOf<String, String>()
        // Progress goes out before each module is restored, numbered from one: three modules
        // report 1/3, 2/3 and 3/3.
        selected.forEachIndexed { index, handler ->
            val key = handler.section.key
            onProgress(progress(BackupOperationType.IMPORT, index + 1, selected.size, R.string.settings_restore_backup_section, handler.section.label))
            // The snapshot comes first. If snapshot() throws, the module counts as failed but has
            // no snapshot, so it is not rolled back. If restore() throws, its snapshot is kept and
            // it is rolled back.
            runCatching {
                snapshots[handler] = handler.snapshot()
                handler.restore(payloads.getValue(key))
            }.onSuccess { succeeded += key }
                .onFailure { failed[key] = it.message ?: it.toString() }
        }
        // An empty selection also ends here as Success.
        if (failed.isEmpty()) return RestoreResult.Success
        // Every module written before or after the failure goes back to what it held.
        val rolledBack = snapshots.map { (handler, snapshot) -> runCatching { handler.rollback(snapshot) }.isSuccess }.all { it }
        // Nothing succeeded: the failure messages are joined with ", ", and the rollback outcome
        // is not reported.
        if (succeeded.isEmpty()) return RestoreResult.TotalFailure(failed.values.joinToString())
        return RestoreResult.PartialFailure(succeeded, failed, rolledBack)
    }

    /**
     * detail defaults to empty, which is what export passes.
     */
    private fun progress(operation: BackupOperationType, step: Int, total: Int, titleRes: Int, detail: String = "") =
        BackupTransferProgressUpdate(operation, step, total, context.getString(titleRes), detail)
}
