package unnamed

import android.content.Context
import java.io.File

/** The device's storage volumes: the first one internal, the others removable. */
object StorageManager {
    class StorageInfo(val path: File, val storageType: StorageType)

    fun storageInfos(context: Context): List<StorageInfo> = context.getExternalFilesDirs(null).filterNotNull().mapIndexed { index, dir ->
        StorageInfo(File(dir.path.substringBefore("/Android/")), if (index == 0) StorageType.INTERNAL else StorageType.SD_CARD)
    }

    fun findSdCard(context: Context): StorageInfo? = storageInfos(context).firstOrNull { it.storageType == StorageType.SD_CARD }
}
