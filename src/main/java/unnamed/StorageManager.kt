package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

/** The device's storage volumes: the first one internal (the primary shared storage), the others removable. */
object StorageManager {
    fun storageInfos(context: Context): List<StorageInfo> = context.getExternalFilesDirs(null).filterNotNull().mapIndexed { index, dir ->
        val root = if (index == 0) Environment.getExternalStorageDirectory() else File(dir.path.substringBefore("/Android/"))
        StorageInfo(root, root.name, if (index == 0) StorageType.INTERNAL else StorageType.SD_CARD, index != 0)
    }

    fun findSdCard(context: Context): StorageInfo? = storageInfos(context).firstOrNull { it.storageType == StorageType.SD_CARD }
}
