/*
 * Builds a restore plan from a backup's manifest on the IO dispatcher, and any read or build
 * failure comes back as a failed Result. Module keys in the manifest are mapped to known sections,
 * and keys with no section are dropped. Each section gets a detail record from its manifest entry,
 * and all available sections are recommended.
 */
package unnamed

import android.net.Uri
import com.galtaria.mfbyy.data.backup.model.BackupSection
import com.galtaria.mfbyy.data.backup.model.ModuleRestoreDetail
import com.galtaria.mfbyy.data.backup.model.RestorePlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BackupPlanner(
    private val reader: BackupReader,
    private val parameters: Map<Any, Any?>
) {

    suspend fun createRestorePlan(uri: Uri): Result<RestorePlan> = withContext(Dispatchers.IO) {
        runCatching {
            // getOrThrow turns a failed manifest read into an exception, which runCatching returns
            // as a failed Result.
            val manifest = reader.readManifest(uri).getOrThrow()

            val availableSections = manifest.modules.keys.mapNotNull { BackupSection.fromKey(it) }.toSet()
            val recommendedSections = availableSections

            // LinkedHashMap keeps the details in the iteration order of availableSections.
            val moduleDetails = LinkedHashMap<BackupSection, ModuleRestoreDetail>()
            for (section in availableSections) {
                val moduleInfo = manifest.modules[section.key]
                // A missing count or size defaults to zero, and every section is marked
                // compatible.
                moduleDetails[section] = ModuleRestoreDetail(
                    entryCount = moduleInfo?.entryCount ?: 0,
                    sizeBytes = moduleInfo?.sizeBytes ?: 0L,
                    isCompatible = true
                )
            }

            val warnings = mutableListOf<String>()
            // Manifests with a schema version below 3 are legacy backups
            if (manifest.schemaVersion < 3) {
                warnings.add("This is a legacy backup (v${manifest.schemaVersion}). Some new modules may not be available.")
            }

            RestorePlan(
                manifest = manifest,
                sourceFilePath = uri.toString(),
                availableSections = availableSections,
                recommendedSections = recommendedSections,
                moduleDetails = moduleDetails,
                warnings = warnings
            )
        }
    }
}
