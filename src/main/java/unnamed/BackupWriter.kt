/*
 * Writes a backup to a content URI as header bytes followed by a ZIP archive. Each module payload
 * is first encoded to UTF-8, hashed and item-counted. The manifest is then copied with those
 * per-module records and written as the first entry. One "name.json" entry per module follows, in
 * map iteration order. Progress is reported once after the manifest and once after each module,
 * and any exception, including an unopenable stream, is returned as a failed Result.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.galtaria.mfbyy.data.backup.model.BackupManifest
import com.galtaria.mfbyy.data.backup.model.BackupModuleInfo
import java.security.MessageDigest
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private fun noopProgress(
    completedSteps: Int,
    totalSteps: Int
) = Unit

class BackupWriter(
    private val context: Context,
    private val gson: Gson
) {
    suspend fun writeBackup(
        uri: Uri,
        manifest: BackupManifest,
        modules: Map<String, String>,
        progress: (completedSteps: Int, totalSteps: Int) -> Unit = ::noopProgress
    ): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            // The manifest counts as one step, so two modules give totalSteps 3 and progress calls
            // of 1, 2 and 3.
            val totalSteps = modules.size + 1
            val moduleInfos = linkedMapOf<String, BackupModuleInfo>()
            val moduleBytes = linkedMapOf<String, ByteArray>()
            modules.forEach { (name, payload) ->
                val bytes = payload.toByteArray(Charsets.UTF_8)
                moduleBytes[name] = bytes
                moduleInfos[name] = BackupModuleInfo(
                    sha256 = "sha256:${sha256Hex(bytes)}",
                    entryCount = countJsonItems(payload),
                    sizeBytes = bytes.size.toLong()
                )
            }

            // Built only after every module is hashed, so the manifest lists all modules before
            // any module entry is written.
            val finalManifest = manifest.copy(modules = moduleInfos)
            val manifestBytes = gson.toJson(finalManifest).toByteArray(Charsets.UTF_8)

            context.contentResolver.openOutputStream(uri)?.use { rawOut ->
                rawOut.write(BackupFormat.headerBytes())
                ZipOutputStream(rawOut).use { zip ->
                    zip.putNextEntry(ZipEntry("manifest.json"))
                    zip.write(manifestBytes)
                    zip.closeEntry()
                    progress(1, totalSteps)

                    var index = 1
                    moduleBytes.forEach { (name, bytes) ->
                        zip.putNextEntry(ZipEntry("$name.json"))
                        zip.write(bytes)
                        zip.closeEntry()
                        index += 1
                        progress(index, totalSteps)
                    }
                }
            } ?: error("Unable to open output stream for backup")
        }
    }

    private fun countJsonItems(payload: String): Int {
        return try {
            val trimmed = payload.trim()
            // A payload that does not start with a bracket counts as one item, "[1,2]" counts 2,
            // and an array that fails to parse counts 0.
            if (!trimmed.startsWith("[")) return 1
            val array = gson.fromJson(trimmed, JsonArray::class.java)
            array?.size() ?: 0
        } catch (_: Exception) {
            0
        }
    }

    private fun sha256Hex(bytes: ByteArray): String {
        // Each byte becomes two lowercase hex digits, so the result is 64 characters.
        return MessageDigest.getInstance("SHA-256")
            .digest(bytes)
            .joinToString("") { "%02x".format(it) }
    }
}
