/*
 * Both public reads go through readBackup, so each call opens, unpacks and hashes the whole file
 * again, and readManifest also fails when any module is missing or damaged. readBackup runs on the
 * IO dispatcher and turns every thrown failure into a failed Result.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import com.galtaria.mfbyy.data.backup.model.BackupManifest
import java.security.MessageDigest
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads a file that BackupWriter wrote. A file without the backup header, without a manifest, or
 * whose module files are missing or do not match the manifest's hashes is refused.
 */
class BackupReader(
    private val context: Context,
    private val gson: Gson
) {
    suspend fun readManifest(uri: Uri): Result<BackupManifest> = readBackup(uri).map { it.first }

    /** The module payloads by module key, each checked against the manifest. */
    suspend fun readModules(uri: Uri): Result<Map<String, String>> = readBackup(uri).map { it.second }

    private suspend fun readBackup(uri: Uri): Result<Pair<BackupManifest, Map<String, String>>> = withContext(Dispatchers.IO) {
        runCatching {
            val files = context.contentResolver.openInputStream(uri)?.use { input ->
                val header = BackupFormat.headerBytes()
                // The header is read before the ZIP reader is made, so ZipInputStream starts at
                // the archive's first entry; a shorter file gives fewer bytes and is refused.
                require(input.readNBytes(header.size).contentEquals(header)) { "Not a backup file" }
                // An entry repeating an earlier name replaces it.
                val entries = linkedMapOf<String, ByteArray>()
                ZipInputStream(input).use { zip ->
                    generateSequence { zip.nextEntry }.forEach { entries[it.name] = zip.readBytes() }
                }
                entries
            } ?: error("Unable to open input stream for backup")
            val manifestBytes = files["manifest.json"] ?: error("The backup has no manifest")
            val manifest = gson.fromJson(String(manifestBytes, Charsets.UTF_8), BackupManifest::class.java)
                ?: error("The backup manifest is empty")
            // Only modules the manifest lists are returned; other ZIP entries are ignored.
            val modules = manifest.modules.mapValues { (name, info) ->
                val bytes = files["$name.json"] ?: error("Module $name is missing")
                // Two lowercase hex digits per digest byte, matching the manifest's
                // sha256:-prefixed form.
                val hash = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
                require(info.sha256 == "sha256:$hash") { "Module $name is damaged" }
                String(bytes, Charsets.UTF_8)
            }
            manifest to modules
        }
    }
}
